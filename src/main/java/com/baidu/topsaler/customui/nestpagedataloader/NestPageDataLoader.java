/*
 * A generic loader that serves as the pull-to-refresh listener for a PullToRefreshNestLayout and
 * turns each user action into a page request. Pulling from the start asks for the first page
 * again. Pulling from the end asks for the page after the one held in pageData. loadTask does a
 * first load after switching the screen to the loading view. Every path ends in loadPage with a
 * page number, so a subclass overriding loadPage and getFirstPageNum decides how pages are
 * fetched. ReloadClickListener lets a tap on any view restart loadTask.
 */
package com.baidu.topsaler.customui.nestpagedataloader;

import android.view.View;

import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.commonkit.util.NetworkUtil;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.commonkit.util.UIUtil;
import com.baidu.topsaler.customui.R;
import com.baidu.topsaler.customui.nestlistview.NestListViewWithScroll;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 主要处理分页初始化/下拉/上拉的数据请求和页面展示的任务
 */
public class NestPageDataLoader<T> implements
        PullToRefreshBase.OnRefreshListener<NestListViewWithScroll>, NestListViewWithScroll.OnItemClickListener {

    private PullToRefreshNestLayout pullToRefreshLayout;

    private View mEmptyView;
    private View mLoadingView;
    private View mErrorView;

    private PageData pageData;

    @Override
    public void onPullStartToRefresh(PullToRefreshBase<NestListViewWithScroll> refreshView) {
        // When offline, the pull shows a toast, and the refresh indicator is closed through
        // UIUtil.post instead of inline. The return skips pullStartTask, so no request goes out.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToast(R.string.network_unavailable);
            UIUtil.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshLayout.onRefreshComplete();
                }
            });
            return;
        }

        pullStartTask();
    }

    @Override
    public void onPullEndToRefresh(PullToRefreshBase<NestListViewWithScroll> refreshView) {
        // Same offline guard as the start pull: toast, a posted onRefreshComplete, and no
        // next-page request.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToast(R.string.network_unavailable);
            UIUtil.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshLayout.onRefreshComplete();
                }
            });
            return;
        }

        pullEndTask();
    }

    /**
     * Hides the list, empty and error views so that only the loading view is shown while the first
     * request runs.
     */
    protected void showLoadingView() {
        pullToRefreshLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载开始的时候调用，也是一个公开的方法供外部调用
     */
    public void loadTask() {
        showLoadingView();
        loadPage(getFirstPageNum(), new OnReturnResultListener() {
        });

    }

    public void pullStartTask() {
        loadPage(getFirstPageNum(), new OnReturnResultListener() {
        });
    }

    public void pullEndTask() {
        // The next page is derived from the current one: holding page 3 asks for page 4. Without a
        // held page there is nothing to continue from, so the pull sends nothing.
        if (pageData != null) {
            loadPage(pageData.getPageNum() + 1, new OnReturnResultListener() {
            });
        }
    }

    protected void loadPage(int pageNum, OnReturnResultListener resultListener) {

    }


    @Override
    public void onItemClick(NestListViewWithScroll parent, View view, int position) {

    }

    /**
     * The first page number is 1 by default; loadTask and pullStartTask both start from it, and
     * later pages count up from it.
     */
    protected int getFirstPageNum() {
        return 1;
    }

    /**
     * 接口返回数据 PageData分页 实现
     */
    public interface PageData<T> {

        /**
         * 获取当前页码
         */
        int getPageNum();
    }


    public interface OnReturnResultListener<T> {
    }

    /**
     * Keeps the loader it was built with, reruns its full loadTask (loading view included) on
     * click, then reports the click to Sensors tracking.
     */
    static class ReloadClickListener implements android.view.View.OnClickListener {
    	com.baidu.topsaler.customui.nestpagedataloader.NestPageDataLoader loader;

    	ReloadClickListener(final com.baidu.topsaler.customui.nestpagedataloader.NestPageDataLoader loader) {
            super();
            this.loader = loader;
        }

    	@Override
    	public void onClick(android.view.View view) {
            this.loader.loadTask();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
