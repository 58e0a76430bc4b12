/*
 * Drives the paged list of collected articles. start builds a BridgePageDataLoader subclass on the
 * root view, and the loader's loadDataForResult goes through loadPage and requestPage to the
 * repository in pages of 20, saving pageNum and pageSize from each result. Adapter clicks are
 * forwarded to the view or toggle top/collect state through the repository. These updates change
 * items in place or, after untopping, refetch every loaded item through onItemClicked. The type
 * field is the list filter shared by all requests, and start must run before refreshList or
 * onItemClicked because it creates dataLoader.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;
import com.baidu.newbridge.mine.collect.model.CollectShareWxModel;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.adapter.ArticleShareListAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.contract.ArticleShareContract;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model.ArticleShareListModel;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model.ArticleShareListRepository;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model.ArticleShareListResult;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model.ArticleShareListSource;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.view.pageloader.BridgePageDataLoader;

/**
 * @Description: 收藏列表
 */
public class ArticleShareFragmentPresenter implements ArticleShareContract.ArticleSharePresenter {

    private ArticleShareContract.ArticleShareView view;
    private Context mContext;
    private View mRootView;
    private MyCollectListDataLoader dataLoader;
    /**
     * Page number last reported by the server; set to 1 by start and by a type change.
     */
    private int pageNum;
    /**
     * Item count of the most recent page result (result.getSize()), combined with pageNum in
     * onItemClicked.
     */
    private int pageSize;
    /**
     * Current list type, sent with every list request; starts at 0.
     */
    private int type = 0;
    /**
     * Construction time in ms; zeroed after the first completed load so the load duration is
     * tracked once.
     */
    private long startTime;

    public ArticleShareFragmentPresenter(ArticleShareContract.ArticleShareView shareView, Context context,
                                         View rootView) {
        view = shareView;
        mContext = context;
        mRootView = rootView;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void start() {
        // dataLoader only exists from here on, so refreshList and onItemClicked depend on start
        // having run.
        dataLoader = new MyCollectListDataLoader(mContext);
        dataLoader.setupViews(mRootView);
        dataLoader.getListView().setDivider(mContext.getResources().getDrawable(2131231169));
        pageNum = 1;
        refreshList();
    }

    /**
     * Returns true and resets pageNum to 1 only when type differs from the stored one, e.g. stored
     * 0, isShareable(2) gives true, and a second isShareable(2) gives false; it does not reload
     * the list itself.
     */
    @Override
    public boolean isShareable(int type){
        if(this.type != type){
            this.type = type;
            pageNum = 1;
            return true;
        }
        return false;
    }

    @Override
    public void refreshList() {
        // The loader calls back into loadDataForResult, which reaches requestPage with the current
        // type.
        dataLoader.loadTask();
    }


    @Override
    public void onItemClicked(final ArticleShareListModel.ContentModel data) {
        // Counts every item loaded so far, assuming earlier pages held 20 each: pageNum 3 with a
        // last page of 7 gives 7 + 2 * 20 = 47, so one request for page 1 of size 47 refetches the
        // whole visible list. The local name shadows the field.
        int pageSize = this.pageSize + (pageNum - 1) * 20;
        ArticleShareListRepository.getInstance().getDataInterface().getArticleList(1, pageSize, type, new ArticleShareListSource.ListLoadCallback() {
            @Override
            public void onListLoaded(ArticleShareListResult result) {
                // A result replaces the whole adapter list; a null result or a failure only drops
                // the clicked item locally.
                if (result != null) {
                    dataLoader.getAdapter().getDataList().clear();
                    dataLoader.getAdapter().getDataList().addAll(result.getDataList());
                    dataLoader.getAdapter().notifyDataSetChanged();
                } else {
                    dataLoader.getAdapter().getDataList().remove(data);
                    dataLoader.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onDataNotAvailable(String errorMsg) {
                dataLoader.getAdapter().getDataList().remove(data);
                dataLoader.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void requestShareCode(int type, final ArticleShareListModel.ContentModel model,
                                 final ArticleShareContract.ShareCallback callback) {
        // Same flow as the detail presenter: progress dialog, repository call, and on failure only
        // the error text is shown.
        view.showProgressDialog();
        ArticleShareListRepository.getInstance().getDataInterface().getShareCode(type, model, new ArticleShareListSource.ShareCallback() {
            @Override
            public void onDataFinish(CollectShareWxModel data) {
                view.dismissProgressDialog();
                callback.onShareLoaded(data);
            }

            @Override
            public void onDataNotAvailable(String errorMsg) {
                view.dismissProgressDialog();
                view.showError(errorMsg);
            }
        });
    }

    /**
     * 加载分页数据
     *
     * @param page     页码
     * @param listener 请求回调接口
     */
    private void loadPage(int page, final PageDataLoader.OnReturnResultListener listener) {
        // Reads the type field at call time, so a type change applies to the next page request.
        requestPage(type, page, listener);
    }

    /**
     * 获取分页数据
     *
     * @param type     列表类型
     * @param page     页码
     * @param listener 回调监听
     */
    private void requestPage(int type, int page, final PageDataLoader.OnReturnResultListener listener) {
        // The page size of 20 must match the multiplier in onItemClicked, or the refetch size
        // there would be wrong.
        ArticleShareListRepository.getInstance().getDataInterface().getArticleList(page, 20, type, new ArticleShareListSource.ListLoadCallback() {
            @Override
            public void onListLoaded(ArticleShareListResult result) {
                // Page state is recorded before the listener sees the result, so onItemClicked
                // always uses the latest page.
                pageNum = result.getPageNum();
                pageSize = result.getSize();
                listener.onReturnResult(result);
                trackLoadTime();
            }

            @Override
            public void onDataNotAvailable(String errorMsg) {
                // A null result tells the loader that this page failed.
                listener.onReturnResult(null);
                view.showError(errorMsg);
                // Tracking runs on both paths, so the first load is timed whether it succeeds or
                // fails.
                trackLoadTime();
            }
        });
    }

    /**
     * Inner (non-static) class, so it can reach loadPage, toggleTop, toggleCollect and view of the
     * enclosing presenter.
     */
    public class MyCollectListDataLoader extends BridgePageDataLoader<ArticleShareListModel.ContentModel> {

        public ArticleShareListAdapter getAdapter() {
            return adapter;
        }

        /**
         * Assigned only in createListAdapter; getAdapter returns null until the loader has created
         * its adapter.
         */
        private ArticleShareListAdapter adapter;

        public MyCollectListDataLoader(Context context) {
            super(context, true);
        }

        @Override
        protected void loadDataForResult(int page, PageDataLoader.OnReturnResultListener listener) {
            loadPage(page, listener);
        }

        @Override
        protected ArrayAdapter<ArticleShareListModel.ContentModel> createListAdapter(Context context,
                                                                                     PageDataLoader.PageData<ArticleShareListModel.ContentModel> pageData) {
            adapter = new ArticleShareListAdapter(context, pageData.getDataList());
            // Item and detail clicks go to view.onUntopClicked and view.onTopClicked as named; top
            // and collect clicks are handled in this presenter.
            adapter.setCollectItemClickListener(new ArticleShareListAdapter.CollectItemClickListener() {
                @Override
                public void onItemClick(ArticleShareListModel.ContentModel data) {
                    view.onUntopClicked(data);
                }

                @Override
                public void onTopClick(ArticleShareListModel.ContentModel data) {
                    toggleTop(data, adapter);
                }

                @Override
                public void onCollectClick(ArticleShareListModel.ContentModel data) {
                    toggleCollect(data, adapter);
                }

                @Override
                public void onDetailClick(ArticleShareListModel.ContentModel data) {
                    view.onTopClicked(data);
                }
            });
            return adapter;
        }

        /**
         * No extra handling needed, since requestPage already shows the error text.
         */
        @Override
        protected void onLoadingError(PageDataLoader.PageData pageData) {

        }

        @Override
        protected boolean getSearchTypeView() {
            return false;
        }
    }

    /**
     * 置顶/取消置顶
     */
    private void toggleTop(final ArticleShareListModel.ContentModel data,
                           final ArticleShareListAdapter adapter) {
        view.showProgressDialog();
        // Status 1 means the item is currently on top, so the click removes it; on success
        // onItemClicked refetches the list so the item returns to its server-side position.
        if (data.getTopStatus() == 1) {
            ArticleShareListRepository.getInstance().getDataInterface().setTop(false, data, new ArticleShareListSource.TopCollectCallback() {
                @Override
                public void onDataFinish(Long topId) {
                    view.dismissProgressDialog();
                    view.showError("取消置顶成功");
                    onItemClicked(data);
                }

                @Override
                public void onDataNotAvailable(String errorMsg) {
                    view.dismissProgressDialog();
                    view.showError(errorMsg);
                }
            });
        } else {
            ArticleShareListRepository.getInstance().getDataInterface().setTop(true, data, new ArticleShareListSource.TopCollectCallback() {
                @Override
                public void onDataFinish(Long collectionId) {
                    view.dismissProgressDialog();
                    // Only a positive id counts as success; otherwise the dialog closes with no
                    // message and no change.
                    if (collectionId > 0) {
                        view.showError("置顶成功");
                        data.setTopId(collectionId);
                        data.setTopStatus(ArticleShareListModel.TOP_STATUS);
                        // Removing and then inserting at index 0 moves the item to the head of the
                        // list. The adapter passed in is the one dataLoader.getAdapter() returns,
                        // so either notify call refreshes the same list.
                        adapter.getDataList().remove(data);
                        adapter.getDataList().add(0, data);
                        dataLoader.getAdapter().notifyDataSetChanged();
                    }
                }

                @Override
                public void onDataNotAvailable(String errorMsg) {
                    view.dismissProgressDialog();
                    view.showError(errorMsg);
                }
            });
        }
    }

    /**
     * 切换收藏
     */
    private void toggleCollect(final ArticleShareListModel.ContentModel data,
                               final ArticleShareListAdapter adapter) {
        view.showProgressDialog();
        // Collection status 1 means the item is collected; uncollecting keeps it in the list and
        // only flips its status to 0.
        if (data.getCollectionStatus() == 1) {
            ArticleShareListRepository.getInstance().getDataInterface().setCollect(false, data, new ArticleShareListSource.CollectCallback() {
                @Override
                public void onDataFinish(Long collectionId) {
                    view.dismissProgressDialog();
                    view.showError("取消收藏成功");
                    data.setCollectionStatus(0);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onDataNotAvailable(String errorMsg) {
                    view.dismissProgressDialog();
                    view.showError(errorMsg);
                }
            });
        } else {
            ArticleShareListRepository.getInstance().getDataInterface().setCollect(true, data, new ArticleShareListSource.CollectCallback() {
                @Override
                public void onDataFinish(Long collectionId) {
                    view.dismissProgressDialog();
                    // As with topping, a non-positive id is ignored apart from dismissing the
                    // dialog.
                    if (collectionId > 0) {
                        view.showError("收藏成功");
                        data.setCollectionId(collectionId);
                        data.setCollectionStatus(1);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onDataNotAvailable(String errorMsg) {
                    view.dismissProgressDialog();
                    view.showError(errorMsg);
                }
            });
        }
    }

    /**
     * Reports the milliseconds since construction under fixed event ids, e.g. built at 1000 and
     * first load at 1450 gives "450"; zeroing startTime skips every later call.
     */
    private void trackLoadTime() {
        if (startTime > 0) {
            String timeLength = String.valueOf(System.currentTimeMillis() - startTime);
            TrackUtil.trackDuration("app_100602", "affandroidload", timeLength);
            startTime = 0;
        }
    }
}
