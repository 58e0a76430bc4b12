/*
 * Wraps the generic paged list loader and adds custom pull-to-refresh header and footer views, a
 * custom loading view, a custom empty view and result-dependent status text. setupViews installs
 * the views once. pullStartTask reloads the first page and pullEndTask fetches the next page; each
 * writes a success, end-of-content or failure message into the installed header or footer layouts
 * before handing the result back to the base loader. The isNews flag picks between two sets of
 * messages. Subclasses decide through getSearchTypeView whether the empty view shows the
 * search-result variant.
 */
package com.baidu.newbridge.view.pageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;
import com.baidu.newbridge.view.pulltorefresh.CustomLoadingLayout;
import com.baidu.newbridge.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BridgePageDataLoader<T> extends PageDataLoader<T> {
    /**
     * Headers 1 and 2 back the list's header layout and header loading view, and header 3 backs
     * the empty view's header. Each stays null unless the matching layout is a
     * CustomLoadingLayout, which is why every text setter checks for null.
     */
    private BridgeLoadingLayout loadingHeaderLayout1;
    private BridgeLoadingLayout loadingHeaderLayout2;
    private BridgeLoadingLayout loadingHeaderLayout3;
    /**
     * Footer counterparts of the list header pair, filled only when the list's footer layout is a
     * CustomLoadingLayout.
     */
    private BridgeLoadingLayout loadingFooterLayout1;
    private BridgeLoadingLayout loadingFooterLayout2;
    private Context mContext;
    /**
     * When true, a successful refresh reports the number of items loaded, and a failed one uses
     * the load-failed wording in place of the plain refresh-failed text.
     */
    private boolean isNews;

    public BridgePageDataLoader(Context context) {
        super(context);
        this.mContext = context;
        this.isNews = false;
    }
    public BridgePageDataLoader(Context context,boolean isNews) {
        super(context);
        this.mContext = context;
        this.isNews = isNews;
    }
    @Override
    public void setupViews(View rootView) {
        // The base setup runs first because the two helpers below read the inherited views
        // mLoadingView, mPtrListView, mPtrEmptyView and mEmptyViewContainer.
        super.setupViews(rootView);
        setProgressView();
        setEmptyView();
        // A null divider with zero height removes the separators between rows.
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
    }

    @SuppressLint("InflateParams")
    public void setProgressView() {
        // Keeps the progress container but hides the stock spinner and hint, so only the inflated
        // default loading layout is visible.
        if (mLoadingView != null) {
            LinearLayout load_progress_container = (LinearLayout) mLoadingView.findViewById(R.id.progress_container);
            ProgressBar progress = (ProgressBar) mLoadingView.findViewById(R.id.progress);
            TextView hint_view = (TextView) mLoadingView.findViewById(R.id.hint_view);
            load_progress_container.addView(View.inflate(mContext, R.layout.page_data_loader_default_loading, null));
            load_progress_container.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            hint_view.setVisibility(View.GONE);
        }
        // Two separate layout objects are created because the header layout and the header loading
        // view each need their own custom view.
        if (mPtrListView != null && mPtrListView.getHeaderLayout() instanceof CustomLoadingLayout) {
            loadingHeaderLayout1 = new BridgeLoadingLayout(mContext);
            loadingHeaderLayout2 = new BridgeLoadingLayout(mContext);
            ((CustomLoadingLayout) mPtrListView.getHeaderLayout()).setCustomView(loadingHeaderLayout1);
            ((CustomLoadingLayout) mPtrListView.getHeaderLoadingView()).setCustomView(loadingHeaderLayout2);
        }
        if (mPtrListView != null && mPtrListView.getFooterLayout() instanceof CustomLoadingLayout) {
            loadingFooterLayout1 = new BridgeLoadingLayout(mContext, false);
            loadingFooterLayout2 = new BridgeLoadingLayout(mContext, false);
            ((CustomLoadingLayout) mPtrListView.getFooterLayout()).setCustomView(loadingFooterLayout1);
            ((CustomLoadingLayout) mPtrListView.getFooterLoadingView()).setCustomView(loadingFooterLayout2);
        }
        if (mPtrEmptyView != null && mPtrEmptyView.getHeaderLayout() instanceof CustomLoadingLayout) {
            loadingHeaderLayout3 = new BridgeLoadingLayout(mContext);
            ((CustomLoadingLayout) mPtrEmptyView.getHeaderLayout()).setCustomView(loadingHeaderLayout3);
        }
    }

    @SuppressLint("InflateParams")
    public void setEmptyView() {
        // Inflates the default empty layout. Only search-type loaders swap in the search-result
        // image and text, which are looked up by resource name.
        View emptyView = View.inflate(mContext, R.layout.page_data_loader_default_empty, null);
        ImageView mEmptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        TextView mEmptyText = (TextView) emptyView.findViewById(R.id.empty_desc);
        if (getSearchTypeView()) {
            mEmptyImage.setImageDrawable(ResourcesManager.getDrawable("page_data_loader_search_result_empty2"));
            mEmptyText.setText(ResourcesManager.getString("page_data_loader_search_result_empty"));
        }
        mEmptyViewContainer.setLinearLayoutCustomView(emptyView);
    }

    @Override
    public void pullStartTask() {
        // Always reloads from the first page number.
        loadDataForResult(getFirstPageNum(), new OnReturnResultListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onReturnResult(PageData pageData) {
                // A null result means failure, and only the failure path passes false as the
                // completion flag. In news mode a first page of 5 items yields the recommendation
                // message containing 5.
                if (pageData != null) {
                    if (isNews) {
                        setLoadingHeaderText("为您推荐"+pageData.getDataList().size()+"条更新", true);
                    }else {
                        setLoadingHeaderText("刷新成功", true);
                    }
                } else {
                    if (isNews) {
                        setLoadingHeaderText("加载失败，请重新加载", false);
                    }else {
                        setLoadingHeaderText("刷新失败", false);
                    }
                }
                // Both pull containers finish refreshing, so the spinner stops on whichever one,
                // the list or the empty view, started the pull.
                mPtrListView.onRefreshComplete();
                mPtrEmptyView.onRefreshComplete();
                onPullStartFinish(pageData);
            }
        });
    }

    @Override
    public void pullEndTask() {
        // Does nothing until a page has been loaded. With a last page number of 3, the next
        // request is page 4.
        if (mLastPageData != null) {
            final int page = mLastPageData.getPageNum() + 1;
            if (mLastPageData.hasNextPageData()) {
                loadDataForResult(page, new OnReturnResultListener() {
                    @Override
                    public void onReturnResult(PageData pageData) {
                        if (pageData != null) {
                            // A page that succeeds but holds no items is reported as the end of
                            // the content. A non-empty page clears the footer text and sets the
                            // scroll delay to zero.
                            if (pageData.getDataList() == null || pageData.getDataList().size() == 0) {
                                setLoadingFooterText("到底了，没有更多内容了", false);
                            } else {
                                setLoadingFooterText("", false);
                                mPtrListView.setSmoothScrollDelay(0);
                            }
                        } else {
                            setLoadingFooterText("加载失败，请重新加载", false);
                        }
                        mPtrListView.onRefreshComplete();
                        // Puts the delay back to 1000 once the refresh completes, so a zero delay
                        // lasts only for this one completion.
                        if (mPtrListView.getSmoothScrollDelay() == 0) mPtrListView.setSmoothScrollDelay(1000);
                        onPullEndFinish(pageData);
                    }
                });
            } else {
                // No further page exists, so no request is made. The footer shows the
                // end-of-content text, and both footers are switched to fake loading.
                setLoadingFooterText("到底了，没有更多内容了", false);
                if (loadingFooterLayout1 != null) {
                    loadingFooterLayout1.setFakeLoading(true);
                }
                if (loadingFooterLayout2 != null) {
                    loadingFooterLayout2.setFakeLoading(true);
                }
                mPtrListView.onRefreshComplete();
                // Hands the base loader a successful, empty, final page numbered page, so it
                // handles the end of the list like a normal load result.
                onPullEndFinish(new PageData<T>() {
                    @Override
                    public List<T> getDataList() {
                        return new ArrayList<>();
                    }

                    @Override
                    public int getPageNum() {
                        return page;
                    }

                    @Override
                    public boolean hasNextPageData() {
                        return false;
                    }

                    @Override
                    public boolean isSuccess() {
                        return true;
                    }
                });
            }

        }
    }

    @Override
    protected boolean canPullEnd(PageData<T> lastPageData) {
        return true;
    }

    /**
     * True makes setEmptyView use the search-result empty image and text.
     */
    protected abstract boolean getSearchTypeView();

    /**
     * Writes the same text and completion flag to every header layout that was installed. Layouts
     * that were never created are skipped.
     */
    public void setLoadingHeaderText(String str, boolean isComplete) {
        if (loadingHeaderLayout1 != null) {
            loadingHeaderLayout1.setCompleteText(str, isComplete);
        }
        if (loadingHeaderLayout2 != null) {
            loadingHeaderLayout2.setCompleteText(str, isComplete);
        }
        if (loadingHeaderLayout3 != null) {
            loadingHeaderLayout3.setCompleteText(str, isComplete);
        }
    }

    /**
     * Footer counterpart of setLoadingHeaderText, covering the two footer layouts.
     */
    public void setLoadingFooterText(String str, boolean isComplete) {
        if (loadingFooterLayout1 != null) {
            loadingFooterLayout1.setCompleteText(str, isComplete);
        }
        if (loadingFooterLayout2 != null) {
            loadingFooterLayout2.setCompleteText(str, isComplete);
        }
    }
}
