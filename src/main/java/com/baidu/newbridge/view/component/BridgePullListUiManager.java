/*
 * Finds a pull-to-refresh list, a pull-enabled empty-state view, a loading view and an error view
 * under one root view, and switches which of them is visible. Listeners should be registered
 * before setupViews, because setupViews copies the refresh listener onto both pull views only if
 * it is already set; the retry listener is read at click time, so it may be set later. setupViews
 * must run before the show and hide methods, which use the views without null checks. Custom
 * BridgePullLoadingLayout indicators are placed into the list's header and footer and the empty
 * view's header, and the completion methods push success or failure text to them before ending the
 * refresh.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.pulltorefresh.CustomLoadingLayout;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * UI查找、UI控制管理类
 */
public class BridgePullListUiManager {
    /**
     * 列表
     */
    private PtrListView mPtrListView;
    /**
     * 空数据列表
     */
    protected PtrEmptyView mPtrEmptyView;
    /**
     * Inner content of the empty pull view, taken from getRefreshableView; setEmptyView puts the
     * inflated empty layout into it.
     */
    protected PtrEmptyView.EmptyViewContainer mEmptyViewContainer;
    /**
     * 视图：加载
     */
    protected View mLoadingView;
    /**
     * 视图：错误
     */
    private View mErrorView;
    /**
     * 视图：错误提示文本
     */
    private TextView mErrorViewText;

    // 刷新/加载控件
    private BridgePullLoadingLayout loadingHeaderLayout1;
    /**
     * Header indicators 1 and 2 go into the list's header layout and header loading view, and 3
     * into the empty view's header; footer indicators 1 and 2 go into the list's footer layout and
     * footer loading view.
     */
    private BridgePullLoadingLayout loadingHeaderLayout2;
    private BridgePullLoadingLayout loadingHeaderLayout3;
    private BridgePullLoadingLayout loadingFooterLayout1;
    private BridgePullLoadingLayout loadingFooterLayout2;

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 回调接口：刷新
     */
    private PullToRefreshBase.OnRefreshListener mOnRefreshListener;
    /**
     * 回调接口：错误提示重试
     */
    private OnRetryClickListener mOnRetryClickListener;

    /**
     * UI管理类的构造方法。
     *
     * @param context 上下文对象
     */
    public BridgePullListUiManager(Context context) {
        // Used to inflate the loading animation, the empty layout and every indicator.
        this.mContext = context;
    }

    /**
     * 解析布局。
     *
     * @param rootView 根视图
     */
    public void setupViews(View rootView) {
        mPtrListView = rootView.findViewById(R.id.bridge_ptr_list_view);
        // The list can be pulled down to refresh and up to load more, while the empty view (below)
        // only allows pulling down.
        mPtrListView.setMode(PullToRefreshBase.Mode.BOTH);

        mPtrEmptyView = rootView.findViewById(R.id.bridge_ptr_empty_view);
        mEmptyViewContainer = (PtrEmptyView.EmptyViewContainer) mPtrEmptyView.getRefreshableView();
        mPtrEmptyView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // If no listener has been set yet, neither view gets one, and a later setOnRefreshListener
        // call does not reach them.
        if (mOnRefreshListener != null) {
            mPtrListView.setOnRefreshListener(mOnRefreshListener);
            mPtrEmptyView.setOnRefreshListener(mOnRefreshListener);
        }

        mLoadingView = rootView.findViewById(R.id.rl_loading);

        mErrorView = rootView.findViewById(R.id.ll_error);
        mErrorViewText = (TextView) mErrorView.findViewById(R.id.tv_error);
        rootView.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryClickListener != null) {
                    mOnRetryClickListener.onRetry();
                }
                // Records the click for analytics whether or not a retry listener is registered.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Both calls use the fields found above; setEmptyView dereferences mEmptyViewContainer
        // directly, so it needs the lookup on the empty view to have run first.
        setProgressView();
        setEmptyView();
    }

    /**
     * 设置控件的上下拉回调
     *
     * @param onRefreshListener 回调对象
     */
    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }

    /**
     * 设置错误视图重试控件的点击回调
     *
     * @param onRetryClickListener 回调对象
     */
    public void setOnRetryListener(OnRetryClickListener onRetryClickListener) {
        this.mOnRetryClickListener = onRetryClickListener;
    }

    /**
     * 设置进度动画视图
     */
    public void setProgressView() {
        if (mLoadingView != null) {
            // 动画加载效果
            LinearLayout llAnim = (LinearLayout) mLoadingView.findViewById(R.id.ll_bg);
            ProgressBar progressBar = (ProgressBar) mLoadingView.findViewById(R.id.pro);
            TextView loading = (TextView) mLoadingView.findViewById(R.id.tv_loading);
            // Swaps the stock ProgressBar and text for an inflated animation inside ll_bg.
            llAnim.addView(View.inflate(mContext, R.layout.layout_loading_anim, null));
            llAnim.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
        }

        // Indicators are installed only when the pull library supplies CustomLoadingLayout
        // instances; otherwise these fields stay null and the text setters skip them.
        if (mPtrListView != null && mPtrListView.getHeaderLayout() instanceof CustomLoadingLayout) {
            // 设置自定义刷新控件
            loadingHeaderLayout1 = new BridgePullLoadingLayout(mContext);
            loadingHeaderLayout2 = new BridgePullLoadingLayout(mContext);
            ((CustomLoadingLayout) mPtrListView.getHeaderLayout()).setCustomView(loadingHeaderLayout1);
            ((CustomLoadingLayout) mPtrListView.getHeaderLoadingView()).setCustomView(loadingHeaderLayout2);
        }
        if (mPtrListView != null && mPtrListView.getFooterLayout() instanceof CustomLoadingLayout) {
            // 设置自定义加载控件
            loadingFooterLayout1 = new BridgePullLoadingLayout(mContext, false);
            loadingFooterLayout2 = new BridgePullLoadingLayout(mContext, false);
            ((CustomLoadingLayout) mPtrListView.getFooterLayout()).setCustomView(loadingFooterLayout1);
            ((CustomLoadingLayout) mPtrListView.getFooterLoadingView()).setCustomView(loadingFooterLayout2);
        }
        if (mPtrEmptyView != null && mPtrEmptyView.getHeaderLayout() instanceof CustomLoadingLayout) {
            loadingHeaderLayout3 = new BridgePullLoadingLayout(mContext);
            ((CustomLoadingLayout) mPtrEmptyView.getHeaderLayout()).setCustomView(loadingHeaderLayout3);
        }
    }

    public void setEmptyView() {
        ImageView imageView;
        TextView textView;
        // The inflated empty layout is handed as a whole to the empty view's container.
        View view = View.inflate(mContext, R.layout.layout_empty_view, null);
        imageView = (ImageView) view.findViewById(R.id.iv);
        textView = (TextView) view.findViewById(R.id.tv);

        mEmptyViewContainer.setLinearLayoutCustomView(view);
    }

    /**
     * 设置各个控件为隐藏
     */
    public void setHideView() {
        mPtrListView.setVisibility(View.GONE);
        mPtrEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    public PtrListView getPtrList() {
        return mPtrListView;
    }

    public void setEmptyNoPull() {
        if (mPtrEmptyView != null) {
            mPtrEmptyView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * 显示空数据视图
     */
    public void showEmptyView() {
        // The list is made INVISIBLE rather than GONE here, so it keeps its place in the layout
        // while another view is shown; only setHideView uses GONE for it.
        mPtrListView.setVisibility(View.INVISIBLE);
        mPtrEmptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 显示错误信息视图
     */
    public void showErrorView() {
        mPtrListView.setVisibility(View.INVISIBLE);
        mPtrEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 显示加载视图
     */
    public void showLoadingView() {
        mPtrListView.setVisibility(View.INVISIBLE);
        mPtrEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示数据视图
     */
    public void showDataView() {
        mPtrListView.setVisibility(View.VISIBLE);
        mPtrEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 是否显示加载视图
     *
     * @return true：显示；false：隐藏
     */
    public boolean isLoadingView() {
        // Returns false before setupViews has found the loading view.
        return mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * 下拉刷新数据完成后的视图处理
     */
    public void onPullDataHeaderComplate() {
        // The success text is set before onRefreshComplete so the indicators already show it when
        // the refresh ends. Both pull views are completed, since either one may have been
        // refreshing.
        setLoadingHeaderSuccess();
        if (mPtrListView != null) {
            mPtrListView.onRefreshComplete();
        }
        if (mPtrEmptyView != null) {
            mPtrEmptyView.onRefreshComplete();
        }
    }

    /**
     * 上拉加载数据完成后的视图处理
     */
    public void onPullDataFooterComplate() {
        // Same order as the header case, but with the footer success text.
        setLoadingFooterSuccess();
        if (mPtrListView != null) {
            mPtrListView.onRefreshComplete();
        }
        if (mPtrEmptyView != null) {
            mPtrEmptyView.onRefreshComplete();
        }
    }

    /**
     * 主动刷新
     */
    public void setRefreshing() {
        // Starts a refresh on both pull views, not only on the one currently visible.
        if (mPtrListView != null) {
            mPtrListView.setRefreshing();
        }
        if (mPtrEmptyView != null) {
            mPtrEmptyView.setRefreshing();
        }
    }

    /**
     * 设置头部刷新成功
     */
    private void setLoadingHeaderSuccess() {
        setLoadingHeaderText("刷新成功", true);
    }

    /**
     * 设置底部加载成功
     */
    private void setLoadingFooterSuccess() {
        setLoadingFooterText("加载成功", true);
    }

    /**
     * 设置头部刷新失败
     */
    public void setLoadingHeaderFail() {
        // false hides the success icon and leaves only the text. onPullDataHeaderComplate always
        // sets the success text, so calling it after this replaces the failure text.
        setLoadingHeaderText("刷新失败", false);
    }

    /**
     * 设置底部加载失败
     */
    public void setLoadingFooterFail() {
        setLoadingFooterText("加载失败，请重新加载", false);
    }

    /**
     * 设置控件的文本
     *
     * @param text       文本
     * @param isComplete 是否完成
     */
    public void setLoadingHeaderText(String text, boolean isComplete) {
        // Each indicator that was installed gets the same text and icon state; null indicators are
        // skipped.
        if (loadingHeaderLayout1 != null) {
            loadingHeaderLayout1.setCompleteText(text, isComplete);
        }
        if (loadingHeaderLayout2 != null) {
            loadingHeaderLayout2.setCompleteText(text, isComplete);
        }
        if (loadingHeaderLayout3 != null) {
            loadingHeaderLayout3.setCompleteText(text, isComplete);
        }
    }

    /**
     * 设置控件的文本
     *
     * @param text       文本
     * @param isComplete 是否完成
     */
    public void setLoadingFooterText(String text, boolean isComplete) {
        // Only the two list footers exist; the empty view has no footer indicator.
        if (loadingFooterLayout1 != null) {
            loadingFooterLayout1.setCompleteText(text, isComplete);
        }
        if (loadingFooterLayout2 != null) {
            loadingFooterLayout2.setCompleteText(text, isComplete);
        }
    }

    /**
     * Called when the error view's retry control is clicked.
     */
    public interface OnRetryClickListener {
        void onRetry();
    }
}
