/*
 * A vertical pull-to-refresh container whose refreshable view is an inner NestListViewWithScroll
 * subclass built in createRefreshableView. That inner view passes each over-scroll to
 * OverscrollHelper together with its computed scroll range, so scrolling past an edge can drive
 * the pull. isReadyForPullStart and isReadyForPullEnd decide when a pull may begin. They read the
 * scroll position of the list view's first child, which isReadyForPullEnd also casts to
 * ScrollView.
 */
package com.baidu.topsaler.customui.nestpagedataloader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.baidu.newbridge.view.pulltorefresh.OverscrollHelper;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.topsaler.customui.nestlistview.NestListViewWithScroll;

public class PullToRefreshNestLayout extends PullToRefreshBase<NestListViewWithScroll> {

    @Override
    protected NestListViewWithScroll createRefreshableView(Context context, AttributeSet attrs) {
        return createNestListView(context, attrs);
    }

    public PullToRefreshNestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * This is the view type that createNestListView returns, so every refreshable view here
     * carries the over-scroll forwarding below.
     */
    final class InternalNestListViewSDK9 extends NestListViewWithScroll {

        public InternalNestListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                       int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                       boolean isTouchEvent) {
            // The parent's overScrollBy runs first and its result is returned unchanged, so normal
            // scrolling behaves as before. The helper call only adds pull handling on top.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            OverscrollHelper.overScrollBy(PullToRefreshNestLayout.this, deltaX, scrollX,
                    deltaY, scrollY, getScrollRange(), isTouchEvent);

            return returnValue;
        }

        /**
         * First child's height minus the inner height, never below 0. Child 1200, height 1080,
         * padding 20+20 gives 1200 - 1040 = 160. No child gives 0.
         */
        private int getScrollRange() {
            int scrollRange = 0;
            if (getChildCount() > 0) {
                scrollRange = Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }

    }

    protected final NestListViewWithScroll createNestListView(Context context, AttributeSet attrs) {

        return new InternalNestListViewSDK9(context, attrs);
    }

    /**
     * A start pull is allowed only while the first child sits at its very top, with a scrollY of
     * 0.
     */
    @Override
    protected boolean isReadyForPullStart() {
        return (mRefreshableView).getChildAt(0).getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Assumes the list view's first child is a ScrollView whose own first child holds the
        // content.
        ScrollView scrollView = (ScrollView) (mRefreshableView).getChildAt(0);
        View scrollViewChild = scrollView.getChildAt(0);
        if (scrollViewChild != null) {
            // Content 2000 tall in a layout 800 tall allows the end pull once scrollY reaches
            // 1200. The comparison uses this layout's height.
            return (mRefreshableView).getChildAt(0).getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }

        // With no content inside the scroll view, the end pull is never ready.
        return false;
    }
}
