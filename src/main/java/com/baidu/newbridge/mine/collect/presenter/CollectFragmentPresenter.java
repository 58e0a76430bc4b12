/*
 * Presenter for the paged list of collected items. An inner paging loader asks it for pages, and
 * it fetches them from the shared collect-list data source filtered by the current type and top
 * values; row actions from the adapter come back to it. start must run before any other call,
 * because it creates the loader that every list operation and adapter access goes through. The
 * last page number and the size the source reported are kept, so that after an item is unpinned or
 * uncollected it can refetch everything loaded so far as one page and replace the adapter's data.
 * The first list response, success or failure, also reports how long loading took since
 * construction.
 */
package com.baidu.newbridge.mine.collect.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;
import com.baidu.newbridge.mine.collect.adapter.CollectListAdapter;
import com.baidu.newbridge.mine.collect.contract.CollectContract;
import com.baidu.newbridge.mine.collect.model.CollectListModel;
import com.baidu.newbridge.mine.collect.model.CollectListRepository;
import com.baidu.newbridge.mine.collect.model.CollectListResult;
import com.baidu.newbridge.mine.collect.model.CollectListSource;
import com.baidu.newbridge.mine.collect.model.CollectShareWxModel;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.view.pageloader.BridgePageDataLoader;

/**
 * 收藏列表
 */
public class CollectFragmentPresenter implements CollectContract.CollectPresenter {

    private Context mContext;
    private View mRootView;

    private CollectContract.CollectView view;

    /**
     * Created in start; every method that touches the list or the adapter depends on it, so none
     * of them may run earlier.
     */
    private MyCollectListDataLoader listLoader;

    /**
     * type starts at 0 and top at -1. The first setFilterRange/isTop call with a different value
     * counts as a change.
     */
    private int type = 0;
    private int top = -1;
    /**
     * pageNum and pageSize are overwritten by each successful page response, so after more pages
     * load they describe the latest one; they feed the reload size in cancelCollect.
     */
    private int pageNum;
    private int pageSize;
    /**
     * Construction time in milliseconds; reset to 0 after the first report so the load time is
     * sent only once.
     */
    private long startTime;

    public CollectFragmentPresenter(CollectContract.CollectView view, Context mContext, View mRootView) {
        this.view = view;
        this.mContext = mContext;
        this.mRootView = mRootView;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void start() {
        // The loader is built and bound to the root view before the first load, since loadTask
        // calls back into this presenter through loadDataForResult.
        listLoader = new MyCollectListDataLoader(mContext);
        listLoader.setupViews(mRootView);
        listLoader.getListView().setDivider(mContext.getResources().getDrawable(2131231169));
        pageNum = 1;
        loadCollectList();
    }

    @Override
    public boolean setFilterRange(int type) {
        if (this.type != type) {
            this.type = type;
            pageNum = 1;
            return true;
        }
        return false;
    }

    @Override
    public boolean isTop(int top) {
        if (this.top != top) {
            this.top = top;
            pageNum = 1;
            return true;
        }
        return false;
    }

    @Override
    public void loadCollectList() {
        listLoader.loadTask();
    }

    @Override
    public void cancelCollect(final CollectListModel.ContentModel item) {
        // reload everything loaded so far in a single page
        int curPage = pageSize + (pageNum - 1) * 20;
        CollectListRepository.getInstance().getCollectListData().getCollectList(1, curPage, type, top, new CollectListSource.ListLoadCallback() {
            @Override
            public void onDataFinish(CollectListResult listResult) {
                // A non-null result replaces the whole adapter list; a null result or a failure
                // only drops the given item locally, so the list still changes when the refetch
                // does not succeed.
                if (listResult != null) {
                    listLoader.getAdapter().getDataList().clear();
                    listLoader.getAdapter().getDataList().addAll(listResult.getDataList());
                    listLoader.getAdapter().notifyDataSetChanged();
                } else {
                    listLoader.getAdapter().getDataList().remove(item);
                    listLoader.getAdapter().notifyDataSetChanged();
                }

            }

            @Override
            public void onDataNotAvailable(String errorMsg) {
                listLoader.getAdapter().getDataList().remove(item);
                listLoader.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void share3(int wxFriend, CollectListModel.ContentModel item, final CollectContract.ShareCallback shareCallback) {
        view.showProgressDialog();
        CollectListRepository.getInstance().getCollectListData().share(wxFriend, item, new CollectListSource.ShareCallback() {
            @Override
            public void onDataFinish(CollectShareWxModel item) {
                view.dismissProgressDialog();
                shareCallback.onShareResult(item);
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissProgressDialog();
                view.showMessage(msg);
            }
        });
    }

    private void loadPage(int pageNum, final PageDataLoader.OnReturnResultListener onReturnResultListener) {
        requestCollectList(type, top, pageNum, onReturnResultListener);
    }

    /**
     * Every page is requested with 20 rows, the same count cancelCollect assumes for earlier
     * pages.
     */
    private void requestCollectList(int type, int top, int pageNum, final PageDataLoader.OnReturnResultListener onReturnResultListener) {
        CollectListRepository.getInstance().getCollectListData().getCollectList(pageNum, 20, type, top, new CollectListSource.ListLoadCallback() {
            @Override
            public void onDataFinish(CollectListResult listResult) {
                CollectFragmentPresenter.this.pageNum = listResult.getPageNum();
                CollectFragmentPresenter.this.pageSize = listResult.getSize();
                onReturnResultListener.onReturnResult(listResult);
                reportLoadTime();
            }

            @Override
            public void onDataNotAvailable(String errorMsg) {
                // A null result tells the paging loader that the page failed, and the view shows
                // the error text as well.
                onReturnResultListener.onReturnResult(null);
                view.showMessage(errorMsg);
                reportLoadTime();
            }
        });

    }

    private void toggleTop(final CollectListModel.ContentModel item) {
        view.showProgressDialog();
        // Unpinning refetches the whole list through cancelCollect, while pinning marks the item
        // and moves it to index 0 locally without another request.
        if (item.isTop()) {
            CollectListRepository.getInstance().getCollectListData().topCollect(false, item, new CollectListSource.TopCollectCallback() {

                @Override
                public void onDataFinish(boolean b) {
                    view.dismissProgressDialog();
                    view.showMessage("取消置顶成功");
                    cancelCollect(item);
                }

                @Override
                public void onDataNotAvailable(String msg) {
                    view.dismissProgressDialog();
                    view.showMessage(msg);

                }
            });
        } else {
            CollectListRepository.getInstance().getCollectListData().topCollect(true, item, new CollectListSource.TopCollectCallback() {

                @Override
                public void onDataFinish(boolean b) {
                    view.dismissProgressDialog();
                    view.showMessage("置顶成功");
                    // The status is set before the move so the row is drawn as pinned at its new
                    // place.
                    item.setTopStatus(CollectListModel.TOP_STATUS);
                    listLoader.getAdapter().getDataList().remove(item);
                    listLoader.getAdapter().getDataList().add(0, item);
                    listLoader.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onDataNotAvailable(String msg) {
                    view.dismissProgressDialog();
                    view.showMessage(msg);
                }
            });
        }
    }

    private void cancelCollect2(final CollectListModel.ContentModel item) {
        view.showProgressDialog();
        // false asks the source to remove the item from the collection; on success the visible
        // list is rebuilt through cancelCollect.
        CollectListRepository.getInstance().getCollectListData().deleteFromCollectList(false, item, new CollectListSource.DeleteFromCollectCallback() {
            @Override
            public void onDataFinish(Long aLong) {
                view.dismissProgressDialog();
                view.showMessage("取消收藏成功");
                cancelCollect(item);
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissProgressDialog();
                view.showMessage(msg);
            }
        });
    }

    private void reportLoadTime() {
        // startTime stays above 0 only until the first report, so later pages do not report again.
        if (startTime > 0) {
            TrackUtil.trackDuration("app_100702", "affandroidload", String.valueOf(System.currentTimeMillis() - startTime));
            startTime = 0;
        }
    }

    /**
     * Paging loader whose page requests go back to the presenter and whose adapter sends row
     * clicks either to the view or to the pin and uncollect actions.
     */
    public class MyCollectListDataLoader extends BridgePageDataLoader<CollectListModel.ContentModel> {

        /**
         * Set in createListAdapter; getAdapter returns null until the loader has built its
         * adapter.
         */
        private CollectListAdapter adapter;

        public CollectListAdapter getAdapter() {
            return adapter;
        }

        public MyCollectListDataLoader(Context context) {
            super(context, true);
        }

        @Override
        protected boolean getSearchTypeView() {
            return false;
        }

        @Override
        protected void loadDataForResult(int pageNum, PageDataLoader.OnReturnResultListener onReturnResultListener) {
            loadPage(pageNum, onReturnResultListener);
        }

        @Override
        protected ArrayAdapter<CollectListModel.ContentModel> createListAdapter(Context context, PageDataLoader.PageData<CollectListModel.ContentModel> pageData) {
            adapter = new CollectListAdapter(context, pageData.getDataList());
            // Item clicks go to view.onCollectRemoved and detail clicks to view.onCollectAdded,
            // while pin and uncollect clicks run toggleTop and cancelCollect2 in the presenter.
            adapter.setItemClickListener(new CollectListAdapter.CollectItemClickListener() {

                @Override
                public void onItemClick(CollectListModel.ContentModel item) {
                    view.onCollectRemoved(item);
                }

                @Override
                public void onTopClick(CollectListModel.ContentModel item) {
                    toggleTop(item);
                }

                @Override
                public void onCancelCollectClick(CollectListModel.ContentModel item) {
                    cancelCollect2(item);
                }

                @Override
                public void onDetailClick(CollectListModel.ContentModel item) {
                    view.onCollectAdded(item);
                }

            });
            return adapter;
        }

        @Override
        protected void onLoadingError(PageDataLoader.PageData pageData) {
            // Error page data is cast to CollectListResult to read its message; a null pageData
            // shows nothing.
            if (pageData != null) {
                CollectListResult listResult = (CollectListResult) pageData;
                view.showMessage(listResult.getErrorMsg());
            }
        }

    }
}
