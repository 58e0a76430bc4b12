/*
 * A ViewPager whose swipe paging is controlled by canScroll. When canScroll is true, both touch
 * methods return false, so the pager neither intercepts nor handles swipes; when it is false,
 * touches go to the normal ViewPager handling. setCurrentItem changes pages either way.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止viewpager左右滑动
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Defaults to true, so swiping is off until setCanScroll(false) is called.
     */
    private boolean canScroll = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置为true时禁止滑动切换视图
     */
    public void setCanScroll(boolean enabled) {
        this.canScroll = enabled;
    }


    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 禁止viewpager的页面滑动
        if (canScroll) {
            // Returning false without calling super leaves the touch unconsumed, so it passes to
            // the parent.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            // Not intercepting lets child views keep their own touch handling while paging is off.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Page changes made in code skip the touch checks and work whatever canScroll holds.
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
