/*
 * Shows children in a single row and sizes itself to hold only the children that fit. onMeasure
 * adds child widths until the running sum reaches the spec width, then drops the child that got
 * there and stops. onLayout leaves positioning to LinearLayout.
 */
package com.baidu.newbridge.scrumdomain.client.customer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 标签同一行展示，超出的数量则不展示
 */
public class SingleTagLayout extends LinearLayout {


    public SingleTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int eachLineWidth = 0;
        int eachLineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            eachLineHeight = measuredHeight;
            eachLineWidth = eachLineWidth + measuredWidth;
            // Reaching the width exactly also drops the child, and padding is not subtracted. With
            // a spec width of 300 and widths 100, 120, 90, the sums are 100, 220, 310, so the
            // width is 220. With widths 100 and 200, the sum of 300 leaves 0, so the second child
            // is dropped too.
            if (widthSize - eachLineWidth <= 0) {
                eachLineWidth -= measuredWidth;
                break;
            }
        }
        if (childCount == 0) {
            setMeasuredDimension(0, 0);
        } else {
            // The height is that of the last child examined, including a dropped one, not the
            // tallest child.
            setMeasuredDimension(eachLineWidth, eachLineHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }


}
