package com.baidu.newbridge.view.indicator;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Gives the selected tab's text one colour and size and the other tabs another (sizes in sp).
 */
public class OnTransitionTextListener {

    private int selectColor = 0xFF000000;

    private int unSelectColor = 0xFF808080;

    private float selectSize = -1;

    private float unSelectSize = -1;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /**
     * Styles a tab as selected or not; a tab that isn't a text view (nor holds one first) is left
     * as it is.
     */
    public void onTransition(View tab, boolean selected) {
        TextView textView = findTextView(tab);
        if (textView == null) {
            return;
        }
        textView.setTextColor(selected ? selectColor : unSelectColor);
        float size = selected ? selectSize : unSelectSize;
        if (size > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    private TextView findTextView(View tab) {
        if (tab instanceof TextView) {
            return (TextView) tab;
        }
        if (tab instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) tab;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
