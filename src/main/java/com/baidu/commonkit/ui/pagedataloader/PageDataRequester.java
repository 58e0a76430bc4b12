/*
 * A skeleton paged-list requester. loadData marks it started, shows the loading view and requests
 * the first page through loadPage, which does nothing until it is overridden. A pull from the end
 * requests the page after mLastPageData, if one is set. List clicks are only reported to
 * SensorsData tracking.
 */
package com.baidu.commonkit.ui.pagedataloader;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PageDataRequester<T> implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private PageDataLoader.PageData mLastPageData;
    private View mEmptyView;
    private View mLoadingView;
    private View mErrorView;
    private boolean started;
    private PullToRefreshListView mPtrListView;

    //如果需要立即加载，则可以调用此方法
    /*手动加载数据*/
    public void loadData() {
        started = true;
        showLoadingView();
        loadPage(getFirstPageNum());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * A pull from the top reloads from the first page through loadData, which also switches to the
     * loading view.
     */
    @Override
    public void onPullStartToRefresh(PullToRefreshBase<ListView> refreshView) {
        /*下拉重新加载*/
        loadData();
    }

    @Override
    public void onPullEndToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mLastPageData != null) {
            // Example: last page 0 requests page 1.
            int pageNum = mLastPageData.getPageNum() + 1;
            loadPage(pageNum);
        }

    }

    protected void showLoadingView() {
        mPtrListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    protected void loadPage(int pageNum) {

    }

    public interface PageData<T> {

    }

    protected int getFirstPageNum() {
        // Pages count from 0 here, unlike PageDataLoader, which starts at 1.
        return 0;
    }
}
