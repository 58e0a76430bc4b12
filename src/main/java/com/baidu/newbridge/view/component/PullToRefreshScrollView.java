/*
 * A pull-to-refresh wrapper around a plain FrameLayout whose content is added from outside. The
 * readiness checks reach into that content, and the stored context decides which path they take.
 * For a MsgDetailsActivity context, the first child must be a FrameLayout holding a ScrollView,
 * whose scroll position decides both top and bottom. For any other context, it must be a
 * FrameLayout holding a ViewPager with an MpagerAdapter, whose current ShotsFragment reports the
 * scroll position; that path only checks the top.
 */
package com.baidu.newbridge.view.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.MsgDetailsActivity;
import com.baidu.newbridge.adapter.fragmentadapter.MpagerAdapter;
import com.baidu.newbridge.fragment.ShotsFragment;
import com.baidu.newbridge.view.pulltorefresh.OverscrollHelper;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;

public class PullToRefreshScrollView extends PullToRefreshBase<FrameLayout> {
    /**
     * Set only by the first two constructors. The Mode constructors leave it null, which sends
     * isReadyForPullStart down the ViewPager path and makes isReadyForPullEnd return false.
     */
    private Context context;

    public PullToRefreshScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshScrollView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final class InternalScrollViewSDK9 extends ScrollView {

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                       int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                       boolean isTouchEvent) {

            // The platform over-scroll runs first. The helper also receives the scroll range
            // computed below.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(PullToRefreshScrollView.this, deltaX, scrollX, deltaY,
                    scrollY, getScrollRange(), isTouchEvent);

            return returnValue;
        }

        /**
         * Gives the child's height minus the view's inner height, never below zero. For example,
         * child 1200, height 800 and padding 20 + 20 give 1200 - 760 = 440. With no child the
         * range is 0.
         */
        private int getScrollRange() {
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                scrollRange = Math.max(0,
                        child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }
    }

    @Override
    protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
        FrameLayout scrollView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            scrollView = new FrameLayout(context, attrs);
        } else {
            scrollView = new FrameLayout(context, attrs);
        }

        // The container gets the fixed id R.id.linear_scrollview, so it can be found with
        // findViewById.
        scrollView.setId(R.id.linear_scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Starts false, so a NullPointerException below, from a missing child, adapter or
        // fragment, leaves the view not ready to pull.
        boolean scrollYTop = false;
        try {
            if (context instanceof MsgDetailsActivity) {
                ScrollView mScrollView = (ScrollView) ((FrameLayout) mRefreshableView.getChildAt(0)).getChildAt(0);
                scrollYTop = mScrollView.getScrollY() == 0;
            } else {
                MpagerAdapter adapter = (MpagerAdapter) ((ViewPager) ((FrameLayout)
                        mRefreshableView.getChildAt(0)).getChildAt(0)).getAdapter();
                ShotsFragment fragment = (ShotsFragment) adapter.getCurrentFragment();
                // The fragment counts as at the top only when its scrollY is exactly 0.
                scrollYTop = fragment.getScrollY() == 0;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return scrollYTop;
    }

    @Override
    public boolean isReadyForPullEnd() {
        boolean scrollYBottom = false;
        // Only MsgDetailsActivity can pull from the end. It is at the bottom when scrollY plus
        // height is at least the child's measured height, e.g. 440 + 800 = 1240. There is no catch
        // here, so a missing child throws.
        if (context instanceof MsgDetailsActivity) {
            ScrollView mScrollView = (ScrollView) ((FrameLayout) mRefreshableView.getChildAt(0)).getChildAt(0);
            scrollYBottom = mScrollView.getScrollY() + mScrollView.getHeight() >= mScrollView.getChildAt(0).getMeasuredHeight();
        }
        return scrollYBottom;
    }
}
