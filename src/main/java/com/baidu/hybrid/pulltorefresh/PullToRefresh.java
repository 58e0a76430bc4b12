/*
 * Interface of a pull-to-refresh wrapper: callers start and stop refreshes, turn pulling on or
 * off, ask for the state and reach both the wrapped view and the header view.
 */
package com.baidu.hybrid.pulltorefresh;

import android.view.View;

import com.baidu.hybrid.utils.NoProguard;

/**
 * A view that the user pulls down to refresh the content view T it wraps.
 */
public interface PullToRefresh<T extends View> extends NoProguard {

    /**
     * Starts a refresh as if the user pulled; false when one is running or refreshing is off.
     *
     * @param avoidClash also scrolls the pull-down header into view
     */
    boolean performRefresh(boolean avoidClash, PullToRefreshView.RefreshType type);

    /**
     * Scrolls the pull-down header into view in its refreshing state.
     */
    void displayRefreshView();

    /**
     * With refreshing off, performRefresh returns false.
     */
    void setRefreshEnabled(boolean enable);

    /**
     * Ends the running refresh and hides the header.
     */
    void stopRefresh();

    /**
     * True from a started refresh until stopRefresh ends it.
     */
    boolean isRefreshing();

    T getRefreshableView();

    View getPulldownView();
}
