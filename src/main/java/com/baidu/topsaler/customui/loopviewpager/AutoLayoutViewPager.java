/*
 * Sizes the looping pager to its tallest child. Each child is measured at the pager's width with
 * an unspecified height, and the pager then measures itself at exactly that height.
 */
package com.baidu.topsaler.customui.loopviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度自适应的ViewPager
 *
 */
public class AutoLayoutViewPager extends LoopViewPager {

    /**
     * Tallest child height seen so far. onMeasure only ever raises it, so a shorter page never
     * makes the pager shrink.
     */
    public int height = 0;

    public AutoLayoutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so each child reports its
            // natural height.
            child.measure(widthMeasureSpec, 0);
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
