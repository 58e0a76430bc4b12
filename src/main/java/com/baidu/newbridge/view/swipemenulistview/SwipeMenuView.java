/*
 * Builds a horizontal strip of tappable text buttons, one per item of the given menu and in the
 * menu's order, and passes each tap to a single listener together with the menu and the tapped
 * button's index. The index travels as the button's view id: it is set when the button is added
 * and read back in onClick. The row position is only stored here, so whoever places this view in a
 * row must set it for listeners to read.
 */
package com.baidu.newbridge.view.swipemenulistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of buttons of a swipe menu; a tap on one tells the listener which (its index).
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    private final SwipeMenu menu;

    private OnSwipeItemClickListener onItemClickListener;

    /**
     * Stays 0 until setPosition is called; nothing in this class changes it.
     */
    private int position;

    public SwipeMenuView(Context context, SwipeMenu menu) {
        super(context);
        this.menu = menu;
        setOrientation(HORIZONTAL);
        int index = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addItem(item, index++);
        }
    }

    private void addItem(SwipeMenuItem item, int index) {
        TextView button = new TextView(getContext());
        // The id carries the index that onClick reports, so ids run 0, 1, 2 and so on in menu
        // order; giving the buttons other ids would change what listeners receive.
        button.setId(index);
        button.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(item.getTitle())) {
            button.setText(item.getTitle());
        }
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        button.setTextColor(item.getTitleColor());
        if (item.getBackground() != null) {
            button.setBackground(item.getBackground());
        } else {
            button.setBackgroundColor(0xFFF14C5A);
        }
        button.setOnClickListener(this);
        addView(button, new LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        onItemClickListener = listener;
    }

    public SwipeMenu getMenu() {
        return menu;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, menu, v.getId());
        }
    }
}
