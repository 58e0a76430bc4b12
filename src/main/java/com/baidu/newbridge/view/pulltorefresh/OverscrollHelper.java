/*
 * Turns a refreshable view's overScrollBy values into PullToRefreshBase's layout scroll. While a
 * fling, not a touch, runs past the start, the header is scrolled into view, and past the end, the
 * footer; the first such step sets OVERSCROLLING. Coming back within fuzzyThreshold of either end
 * sets RESET. The shorter overloads use a scroll range of 0, no threshold and a scale of 1.
 */
package com.baidu.newbridge.view.pulltorefresh;

/**
 * Lets a fling that runs past the end of the refreshable view show the header or the footer for a
 * moment (the "bounce"), as its overScrollBy reports.
 */
public final class OverscrollHelper {

    static final float DEFAULT_OVERSCROLL_SCALE = 1f;

    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    int scrollRange, boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, scrollRange, 0, DEFAULT_OVERSCROLL_SCALE, isTouchEvent);
    }

    /**
     * Example, vertical, range 500, threshold 0, scale 1, layout not yet moved: scrollY 490 with
     * deltaY 30 gives 520 > 500, so the footer shows with setHeaderScroll(20). scrollY 5 with
     * deltaY -25 gives -20 < 0, so the header shows with setHeaderScroll(-20).
     */
    static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                             int scrollRange, int fuzzyThreshold, float scaleFactor, boolean isTouchEvent) {
        int deltaValue;
        int currentScrollValue;
        int scrollValue;
        if (view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.HORIZONTAL) {
            deltaValue = deltaX;
            scrollValue = scrollX;
            currentScrollValue = view.getScrollX();
        } else {
            deltaValue = deltaY;
            scrollValue = scrollY;
            currentScrollValue = view.getScrollY();
        }
        // Does nothing while refreshing, so the refresh position of the layout is not disturbed.
        if (!view.isPullToRefreshOverScrollEnabled() || view.isRefreshing()) {
            return;
        }
        PullToRefreshBase.Mode mode = view.getMode();
        if (mode.permitsPullToRefresh() && !isTouchEvent && deltaValue != 0) {
            int newScrollValue = deltaValue + scrollValue;
            if (newScrollValue < -fuzzyThreshold) {
                if (mode.showHeaderLoadingLayout()) {
                    // Only the first overscroll step, with the layout still at 0, changes the
                    // state; later steps only move it.
                    if (currentScrollValue == 0) {
                        view.setState(PullToRefreshBase.State.OVERSCROLLING);
                    }
                    view.setHeaderScroll((int) (scaleFactor * (currentScrollValue + newScrollValue)));
                }
            } else if (newScrollValue > scrollRange + fuzzyThreshold) {
                if (mode.showFooterLoadingLayout()) {
                    if (currentScrollValue == 0) {
                        view.setState(PullToRefreshBase.State.OVERSCROLLING);
                    }
                    view.setHeaderScroll((int) (scaleFactor * (currentScrollValue + newScrollValue - scrollRange)));
                }
            } else if (Math.abs(newScrollValue) <= fuzzyThreshold
                    || Math.abs(newScrollValue - scrollRange) <= fuzzyThreshold) {
                view.setState(PullToRefreshBase.State.RESET);
            }
        } else if (isTouchEvent && PullToRefreshBase.State.OVERSCROLLING == view.getState()) {
            view.setState(PullToRefreshBase.State.RESET);
        }
    }
}
