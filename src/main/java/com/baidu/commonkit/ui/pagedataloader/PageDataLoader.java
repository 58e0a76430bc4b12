/*
 * Drives a paged list screen made of a pull-to-refresh list, an empty view, an error view and a
 * loading view. showEmptyView, showErrorView, showLoadingView and showDataView each show one of
 * these and hide the other three. loadTask and pull-from-start both request the first page through
 * loadDataForResult, and pull-from-end requests the page after mLastPageData. Each result goes to
 * a finish handler that picks the view, replaces or extends the adapter, and sets the pull mode
 * from canPullEnd. setupViews must run before anything else, because every view field is null
 * until then.
 */
package com.baidu.commonkit.ui.pagedataloader;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.newbridge.view.component.PtrEmptyView;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase.Mode;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshListView;
import com.baidu.commonkit.util.NetworkUtil;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.commonkit.util.UIUtil;
import com.baidu.commonkit.util.ViewUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 一个帮助分页请求数据的工具类，需要配合包含下拉刷新列表、空视图、错误视图和加载视图的布局使用。
 * 子类实现loadDataForResult()和createListAdapter()，调用setupViews()后通过loadTask()加载第一页数据。
 */

public class PageDataLoader<T> implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    private final Context mContext;
    public PullToRefreshListView mPtrListView;
    /**
     * Holds the last successful non-empty page from any load. pullEndTask requests its page number
     * plus one, and empty or failed results leave it unchanged.
     */
    protected PageData mLastPageData;
    protected View mLoadingView;
    protected PtrEmptyView mPtrEmptyView;
    protected PtrEmptyView.EmptyViewContainer mEmptyViewContainer;
    private View mErrorView;
    private ListView mListView;
    private TextView mErrorViewText;

    public PageDataLoader(Context context) {
        mContext = context;
    }

    //setupViews初始化的布局一定要包含下拉刷新列表、下拉刷新空视图、错误视图（含文字和重试按钮）以及加载视图
    public void setupViews(View root) {
        // Every id looked up below must exist under root. Otherwise these calls or the first view
        // switch will throw.
        mPtrListView = (PullToRefreshListView) root.findViewById(R.IdResources.idItemG);
        mPtrListView.setOnRefreshListener(this);
        // BOTH lets the list be pulled at either end until a loaded page reports that no next page
        // exists.
        mPtrListView.setMode(Mode.BOTH);
        mListView = mPtrListView.getRefreshableView();
        mListView.setOnItemClickListener(this);
        mPtrEmptyView = root.findViewById(R.IdResources.idItemF);
        mEmptyViewContainer = (PtrEmptyView.EmptyViewContainer) mPtrEmptyView.getRefreshableView();
        mPtrEmptyView.setOnRefreshListener(this);
        // The empty view only pulls from the start, so an empty result can be reloaded but never
        // paged.
        mPtrEmptyView.setMode(Mode.PULL_FROM_START);
        mErrorView = root.findViewById(R.IdResources.idItemB);
        mErrorViewText = mErrorView.findViewById(R.IdResources.idItemC);
        mLoadingView = root.findViewById(R.IdResources.idItemE);
        // The retry control restarts from the first page with the loading view, just like the
        // initial load.
        root.findViewById(R.IdResources.idItemD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTask();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    public void refresh() {
        mPtrListView.setRefreshing(false);
    }

    public ListView getListView() {
        return mListView;
    }

    public void setErrorViewText(String text) {
        mErrorViewText.setText(text);
    }

    @Override
    public void onPullStartToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // With no network the pull is refused: a toast appears, the indicators are closed in a
        // posted runnable, and no request is made.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToast(R.string.stringItemI);
            UIUtil.post(new Runnable() {
                @Override
                public void run() {
                    // refreshView may be the empty view, since both views use this listener, so it
                    // is closed as well as the list.
                    if (refreshView != null) {
                        refreshView.onRefreshComplete();
                    }
                    mPtrListView.onRefreshComplete();
                }
            });
            return;
        }
        pullStartTask();
    }

    @Override
    public void onPullEndToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same offline guard for load-more. Only the list is closed, because the empty view never
        // pulls from the end.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToast(R.string.stringItemI);
            UIUtil.post(new Runnable() {
                @Override
                public void run() {
                    mPtrListView.onRefreshComplete();
                }
            });
            return;
        }
        pullEndTask();
    }

    protected void showEmptyView() {
        mPtrListView.setVisibility(View.INVISIBLE);
        mPtrEmptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    protected void showErrorView() {
        mPtrListView.setVisibility(View.INVISIBLE);
        mPtrEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    protected void showLoadingView() {
        mPtrListView.setVisibility(View.INVISIBLE);
        mPtrEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    protected void showDataView() {
        mPtrListView.setVisibility(View.VISIBLE);
        mPtrEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    protected void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    protected void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }

    protected void showRefreshView() {
        mPtrListView.setVisibility(View.VISIBLE);
    }

    protected void hideRefreshView() {
        mPtrListView.setVisibility(View.GONE);
    }

    /**
     * Decides whether load-more stays enabled after a page arrives. Override it to use another
     * rule, such as hasNextPage.
     */
    protected boolean canPullEnd(PageData<T> pageData) {
        return pageData.hasNextPageData();
    }

    protected void onLoadFinish(PageData<T> pageData) {
        // A null result is handled like an unsuccessful one: the error view is shown and
        // onLoadFinishError runs.
        if (pageData != null) {
            if (pageData.isSuccess()) {
                List<T> listData = pageData.getDataList();
                // A success with a null or empty list shows the empty view and keeps the previous
                // mLastPageData.
                if (listData != null && listData.size() > 0) {
                    mLastPageData = pageData;
                    showDataView();
                    // A new adapter replaces whatever list was shown before.
                    ArrayAdapter adapter = createListAdapter(mContext, pageData);
                    mListView.setAdapter(adapter);
                    // Example: if hasNextPageData is false, only pull-from-start remains, so the
                    // list cannot ask for the next page.
                    if (!canPullEnd(pageData)) {
                        mPtrListView.setMode(Mode.PULL_FROM_START);
                    } else {
                        mPtrListView.setMode(Mode.BOTH);
                    }
                } else {
                    showEmptyView();
                }
            } else {
                showErrorView();
                onLoadFinishError(pageData);
            }
        } else {
            showErrorView();
            onLoadFinishError(pageData);
        }
    }

    /**
     * Handles the pull-from-start reload, which matches onLoadFinish except for the empty and null
     * cases below.
     */
    protected void onPullStartFinish(PageData<T> pageData) {
        if (pageData != null) {
            if (pageData.isSuccess()) {
                List<T> listData = pageData.getDataList();
                if (listData != null && listData.size() > 0) {
                    mLastPageData = pageData;
                    showDataView();
                    ArrayAdapter adapter = createListAdapter(mContext, pageData);
                    if (!canPullEnd(pageData)) {
                        mPtrListView.setMode(Mode.PULL_FROM_START);
                    } else {
                        mPtrListView.setMode(Mode.BOTH);
                    }
                    mListView.setAdapter(adapter);
                } else {
                    // An empty reload turns off load-more on both views before showing the empty
                    // view.
                    mPtrListView.setMode(Mode.PULL_FROM_START);
                    mPtrEmptyView.setMode(Mode.PULL_FROM_START);
                    showEmptyView();
                }
            } else {
                showErrorView();
                onPullStartFinishError(pageData);
            }
        } else {
            // A null reload result only shows a toast. Unlike onLoadFinish, the current view and
            // list stay as they were.
            ToastUtil.showToast(R.string.stringItemH);
            onPullStartFinishError(pageData);
        }
    }

    /**
     * Handles a load-more result by appending rows to the current adapter rather than replacing
     * it.
     */
    protected void onPullEndFinish(PageData<T> pageData) {
        if (pageData != null) {
            if (pageData.isSuccess()) {
                List<T> listData = pageData.getDataList();
                if (listData != null && listData.size() > 0) {
                    mLastPageData = pageData;
                    // The adapter installed by onLoadFinish or onPullStartFinish must be an
                    // ArrayAdapter, because this cast and addAll depend on it.
                    ArrayAdapter<T> adapter = (ArrayAdapter<T>) ViewUtils.getListAdapter(mListView);
                    adapter.addAll(listData);
                    adapter.notifyDataSetChanged();
                    // This only narrows the mode. If another page exists, the mode already allows
                    // pull-from-end.
                    if (!canPullEnd(pageData)) {
                        mPtrListView.setMode(Mode.PULL_FROM_START);
                    }
                } else {
                    // An empty next page leaves both pull directions open and does not touch
                    // mLastPageData.
                    mPtrListView.setMode(Mode.BOTH);
                }
            } else {
                // A failed next page changes no views; only the error hook runs.
                onPullEndFinishError(pageData);
            }
        } else {
            ToastUtil.showToast(R.string.stringItemH);
            onPullEndFinishError(pageData);
        }
    }

    /**
     * All three error hooks default to onLoadingError, so overriding that one method covers every
     * load path.
     */
    protected void onLoadFinishError(PageData pageData) {
        onLoadingError(pageData);
    }

    protected void onPullStartFinishError(PageData pageData) {
        onLoadingError(pageData);
    }

    protected void onPullEndFinishError(PageData pageData) {
        onLoadingError(pageData);
    }

    protected void onLoadingError(PageData<T> data) {

    }

    /**
     * Shows the loading view, then requests the first page. The callback hides the loading view
     * and passes the result to onLoadFinish.
     */
    public void loadTask() {
        showLoadingView();
        loadDataForResult(getFirstPageNum(), new OnReturnResultListener() {
            @Override
            public void onReturnResult(PageData pageData) {
                hideLoadingView();
                onLoadFinish(pageData);
            }
        });
    }

    /**
     * Reloads the first page for a pull from the start. Results go to onPullStartFinish instead of
     * onLoadFinish.
     */
    public void pullStartTask() {
        loadDataForResult(getFirstPageNum(), new OnReturnResultListener() {
            @Override
            public void onReturnResult(PageData pageData) {
                // The indicators are closed before the result is handled, so this also happens on
                // failure.
                mPtrListView.onRefreshComplete();
                mPtrEmptyView.onRefreshComplete();
                onPullStartFinish(pageData);
            }
        });
    }

    public void pullEndTask() {
        // Load-more needs a page already on screen, so nothing is requested before the first
        // successful non-empty result. Example: last page 3 requests page 4.
        if (mLastPageData != null) {
            loadDataForResult(mLastPageData.getPageNum() + 1, new OnReturnResultListener() {
                @Override
                public void onReturnResult(PageData pageData) {
                    mPtrListView.onRefreshComplete();
                    onPullEndFinish(pageData);
                }
            });
        }
    }

    /**
     * The default does nothing. An override fetches page pageNum and hands the result to the
     * listener, which performs the view updates for the task that called it.
     */
    protected void loadDataForResult(int pageNum, OnReturnResultListener onReturnResultListener) {

    }

    /**
     * A loaded page. getPageNum drives the next load-more request, and isSuccess is checked before
     * getDataList is read.
     */
    public interface PageData<T> {

        List<T> getDataList();

        int getPageNum();

        boolean hasNextPageData();

        boolean isSuccess();
    }

    public interface OnReturnResultListener<T> {

        void onReturnResult(PageData<T> data);

    }

    /**
     * The first page is 1 here. Later page numbers come from getPageNum of the returned page, not
     * from this method.
     */
    protected int getFirstPageNum() {
        return 1;
    }

    public PageData onLoadData(int pageNum) {
        return null;
    }

    public void loadData() {

    }

    /**
     * Example: totalCount 25, pageSize 10 gives 25/10 = 2 plus 1 for the remainder = 3 pages.
     * currentPage 2 returns true and currentPage 3 returns false. pageSize must be nonzero, since
     * division by zero throws ArithmeticException.
     */
    public static boolean hasNextPage(int totalCount, int pageSize, int currentPage) {
        int allPageSize = totalCount / pageSize + (totalCount % pageSize == 0 ? 0 : 1);
        return currentPage + 1 <= allPageSize;
    }

    /**
     * Supplies the adapter for a first page. Load-more later calls addAll on it, so it must be an
     * ArrayAdapter that accepts added items.
     */
    protected ArrayAdapter<T> createListAdapter(Context context, PageData<T> pageData) {
        return null;
    }

}
