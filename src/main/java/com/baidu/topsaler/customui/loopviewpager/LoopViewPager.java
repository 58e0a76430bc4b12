/*
 * Pages through a LoopPagerAdapter whose first and last pages are copies, snapping from either
 * copy to its real page without animation. It also advances one page every three seconds.
 * Attaching to a window starts the timer and registers the page listener, and detaching clears
 * autoPlay and unregisters it. Each timer tick reads lifeCycle: 0 keeps advancing and 2 stops
 * rescheduling. Touch events set a flag, so a tick that falls while a finger is down skips the
 * page turn but still reschedules.
 */
package com.baidu.topsaler.customui.loopviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 可自动无限循环滑动的ViewPager
 * 要求：传入setAdapter的Adapter必须继承自{@link LoopPagerAdapter}
 *  @Note：目前支持LifeCycle的自动轮询，LifeCycle与自动轮询之间的响应关系如下：
 *      1、0：自动播放轮询
 *      2、2：停止自动轮询
 */
public class LoopViewPager extends ViewPager {
    /**
     * LoopViewPager的页面选中监听
     */
    public interface OnLoopViewPageChangeListener {
        /**
         * 在该方法中，position为已处理首尾循环页后的position
         *
         * @param position
         */
        void onPageSelected(int position);
    }

    /**
     * Source-only marker with no range check, so setLifeCycle accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface LifeCycle {
    }

    // 自动播放标记
    private boolean autoPlay;
    /**
     * 0 advances pages and 2 stops the timer at its next tick. Other values leave autoPlay
     * unchanged and keep the timer running without turning pages.
     */
    private int lifeCycle = 0;

    /**
     * Set on down and move, cleared on up and cancel. Only the timer reads it.
     */
    private boolean touching = false;

    private OnLoopViewPageChangeListener pageListener;

    private ViewPager.OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // An end page jumps without animation to the real page it copies, and the listener
            // receives that index: the leading copy of the last item goes to page realCount, the
            // trailing copy of the first item to page 1.
            if (position == 0) {
                // With three real items the adapter has five pages: page 0 jumps to page 3 and
                // page 4 to page 1, so the listener only sees 1 to 3.
                position = ((LoopPagerAdapter) getAdapter()).getRealCount();
                setCurrentItem(position, false);
            } else if (position == getAdapter().getCount() - 1) {
                position = 1;
                setCurrentItem(position, false);
            }

            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLifeCycle(@LifeCycle int lifeCycle) {
        this.lifeCycle = lifeCycle;
        // Back to 0 after a 2 has stopped the timer: start it again.
        if (lifeCycle == 0 && !autoPlay && isAttachedToWindow()) {
            autoPlay = true;
            postDelayed(mRunnable, 3 * 1000);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }

        // The flag is only recorded; every event still goes through ViewPager's own handling.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        autoPlay = true;
        // The first automatic page turn comes three seconds after attaching.
        postDelayed(mRunnable, 3 * 1000);
        addOnPageChangeListener(pageChangeListener);
    }

    public OnLoopViewPageChangeListener getPageListener() {
        return pageListener;
    }

    public void setPageListener(OnLoopViewPageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        autoPlay = false;
        // Pairs with the add in onAttachedToWindow, so end-page snapping only runs while attached.
        removeOnPageChangeListener(pageChangeListener);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            switch (lifeCycle) {
                case 0:
                    // 自动轮询，未触摸时翻到下一页
                    autoPlay = true;
                    // A single page has nothing to move to, and the null check covers the time
                    // before setAdapter.
                    if (!touching && getAdapter() != null && getAdapter().getCount() > 1) {
                        // The page turn runs as its own message. It is animated, so reaching the
                        // trailing copy fires onPageSelected, which snaps back to page 1.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setCurrentItem(getCurrentItem() + 1);
                            }
                        });
                    }
                    break;
                case 2:
                    // 停止自动轮询
                    autoPlay = false;
                    break;
                default:
                    break;
            }

            // Rescheduling depends only on autoPlay, so case 2 ends the chain and only
            // setLifeCycle(0) or a new attach starts it again.
            if (autoPlay) {
                postDelayed(mRunnable, 3 * 1000);
            }
        }
    };
}
