/*
 * A TextView whose text color is blended between a start color and an end color. Both colors come
 * from layout attributes or the setters, and changeTextColor mixes each ARGB channel in proportion
 * to a fraction.
 */
package com.baidu.hybrid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.hybrid.utils.Styleable;

public class CrossFadeTextView extends TextView {

    private int mStartTextColor;
    private int mEndTextColor;

    /**
     * Also applies the color at once, while setmEndTextColor only stores the end color for
     * changeTextColor.
     */
    public void setmStartTextColor(int mStartTextColor) {
        this.mStartTextColor = mStartTextColor;
        this.setTextColor(mStartTextColor);
    }

    public void setmEndTextColor(int mEndTextColor) {
        this.mEndTextColor = mEndTextColor;
    }

    public CrossFadeTextView(Context context) {
        super(context);
        init(context, null);
    }

    public CrossFadeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null && !isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.getResourceDeclareStyleableIntArray(getContext(), "CrossTextView"));
            int startTextColor = a.getResourceId(Styleable.getStyleableFieldId(getContext(), "CrossTextView_startTextColor"), -1);
            if (startTextColor != -1) {
                // The attribute holds a color resource id, which is resolved here; -1 means the
                // attribute is absent and leaves the field at 0.
                setTextColor(mStartTextColor = context.getResources().getColor(startTextColor));
            }
            int endTextColor = a.getResourceId(Styleable.getStyleableFieldId(getContext(), "CrossTextView_endTextColor"), -1);
            if (endTextColor != -1) {
                mEndTextColor = context.getResources().getColor(endTextColor);
            }
            a.recycle();
        }
    }

    public void changeTextColor(float percent) {
        int startA = (mStartTextColor >> 24) & 0xFF;
        int startR = (mStartTextColor >> 16) & 0xFF;
        int startG = (mStartTextColor >> 8) & 0xFF;
        int startB = mStartTextColor & 0xFF;

        int endA = (mEndTextColor >> 24) & 0xFF;
        int endR = (mEndTextColor >> 16) & 0xFF;
        int endG = (mEndTextColor >> 8) & 0xFF;
        int endB = mEndTextColor & 0xFF;

        // Each channel moves linearly by percent: with start red 0 and end red 200, percent 0.5
        // gives 0 + (int)(0.5 * 200) = 100; percent 0 keeps the start color and 1 gives the end
        // color.
        startA = startA + (int) (percent * (endA - startA));
        startR = startR + (int) (percent * (endR - startR));
        startG = startG + (int) (percent * (endG - startG));
        startB = startB + (int) (percent * (endB - startB));

        // The four channels are packed back into one ARGB int, with alpha in the top byte.
        this.setTextColor((startA << 24) | (startR << 16) | (startG << 8) | (startB));
    }
}
