/*
 * Arranges child views left to right and wraps them onto new rows when the next child would pass
 * the usable width between the paddings. onMeasure walks the children once to add up row heights
 * and size the view. onLayout repeats the same walk with the same break rule to place them, so the
 * two must change together or children will land outside the measured height. The width always
 * comes from the width spec; only the height is computed.
 */
package com.baidu.newbridge.scrumdomain.client.customer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 多行标签布局
 */
public class MultiLineTagLayout extends LinearLayout {
    /**
     * Width inside the left and right padding. onMeasure sets it from the spec size, and onLayout
     * sets it again from the final measured width.
     */
    private int usableWidth;

    public MultiLineTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        usableWidth = widthSize - getPaddingLeft() - getPaddingRight();
        // Children must be measured here, because the loop below reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int eachLineWidth = 0;
        int eachLineHeight = 0;
        int totalHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (eachLineHeight == 0) {
                eachLineHeight = childView.getMeasuredHeight();
            } else {
                eachLineHeight = Math.max(eachLineHeight, childView.getMeasuredHeight());
            }
            eachLineWidth = eachLineWidth + childView.getMeasuredWidth();
            // A child that would push the running row width past the usable width starts a new
            // row, and the finished row's height is added to the total. For example, with a usable
            // width of 300 and three children each 120 wide and 40 high, the sums are 120, 240,
            // then 360 > 300. The total becomes 40, and the third child opens a second row.
            if (eachLineWidth > usableWidth) {
                totalHeight = totalHeight + eachLineHeight;
                eachLineHeight = 0;
                eachLineWidth = 0;
                eachLineWidth = eachLineWidth + childView.getMeasuredWidth();
                eachLineHeight = eachLineHeight + childView.getMeasuredHeight();
            }
        }
        // The last row is never closed inside the loop, so its height is added here; in the
        // example above the total becomes 80 before padding.
        totalHeight = totalHeight + eachLineHeight;
        // With no children the view collapses to 0 by 0, whatever the specs say.
        if (childCount == 0) {
            setMeasuredDimension(0, 0);
        } else if (heightModel == MeasureSpec.UNSPECIFIED || heightModel == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, totalHeight + getPaddingTop() + getPaddingBottom());
        } else {
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        // Recomputed from the final measured width so that placement matches the size actually
        // granted.
        usableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Top edge of the current row, starting below the top padding.
        int pl = getPaddingTop();
        int maxRight = getPaddingLeft() + usableWidth;
        int il = getPaddingLeft();
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (lineHeight == 0) {
                lineHeight = childView.getMeasuredHeight();
            } else {
                lineHeight = Math.max(lineHeight, childView.getMeasuredHeight());
            }
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            // Same test as in onMeasure, since il minus the left padding is the running row width.
            if (il + measuredWidth > maxRight) {
                il = getPaddingLeft();
                pl = pl + lineHeight;
                lineHeight = childView.getMeasuredHeight();
            }
            // Each child sits at the top of its row at its own measured size.
            childView.layout(il, pl, il + measuredWidth, pl + measuredHeight);
            il = il + measuredWidth;
        }
    }


}
