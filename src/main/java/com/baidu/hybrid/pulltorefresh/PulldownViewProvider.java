/*
 * Supplies the header of a pull-to-refresh view and is driven by it: onPulldown while the header
 * is dragged, onRefresh once it is released past getPulldownViewHeight. Setters and getters hold
 * the last update time and the texts of the three states.
 */
package com.baidu.hybrid.pulltorefresh;

import android.view.View;

import com.baidu.hybrid.utils.NoProguard;

/**
 * The header a pull-to-refresh view shows while it is pulled and while it refreshes, with the
 * texts of its three states.
 */
public interface PulldownViewProvider extends NoProguard {

    View getPulldownView();

    /**
     * The pull distance, in px, at which releasing starts a refresh.
     */
    int getPulldownViewHeight();

    /**
     * @param canRefresh   whether releasing now starts a refresh
     * @param pullDistance how far the header is pulled, in px, or -1 when it springs back
     */
    void onPulldown(boolean canRefresh, int pullDistance);

    void onRefresh();

    void setLastUpdateTime(Long time);

    void setStateTextPullDown(String text);

    void setStateTextRelease(String text);

    void setStateTextRefreshing(String text);

    String getStateTextPullDown();

    String getStateTextRelease();

    String getStateTextRefreshing();
}
