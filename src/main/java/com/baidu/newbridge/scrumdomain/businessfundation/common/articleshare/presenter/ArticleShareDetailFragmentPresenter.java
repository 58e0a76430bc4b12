/*
 * Connects the article-share detail view to the shared repository for collecting, uncollecting and
 * fetching share codes. Each request shows the view's progress dialog and then calls the
 * repository singleton's data interface. The dialog is dismissed in whichever callback fires,
 * before the result goes to the caller's callback or the error text is shown. The view field is
 * package-visible so that the nested top-collect callback can reach it through its presenter
 * reference.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.presenter;

import android.content.Context;
import android.view.View;

import com.baidu.newbridge.mine.collect.model.CollectShareWxModel;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.contract.ArticleShareContract;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model.ArticleShareListModel;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model.ArticleShareListRepository;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model.ArticleShareListSource;

public class ArticleShareDetailFragmentPresenter implements ArticleShareContract.ArticleShareDetailPresenter {

    /**
     * Package-visible so SourceTopCollectCallback can call presenter.view directly.
     */
    ArticleShareContract.ArticleShareDetailView view;
    private Context mContext;
    private View mRootView;

    public ArticleShareDetailFragmentPresenter(ArticleShareContract.ArticleShareDetailView detailView,
                                               Context context, View rootView) {
        view = detailView;
        mContext = context;
        mRootView = rootView;
    }

    @Override
    public void start() {

    }

    @Override
    public void requestCollect(final boolean isCollect, ArticleShareListModel.ContentModel data, final ArticleShareContract.CollectCallback callback) {
        // Dismissed in both repository callbacks below, so a request never leaves the dialog up
        // once it answers.
        view.showProgressDialog();
        ArticleShareListRepository.getInstance().getDataInterface().setCollect(isCollect, data, new ArticleShareListSource.CollectCallback() {
            @Override
            public void onDataFinish(Long collectionId) {
                view.dismissProgressDialog();
                // isCollect picks the confirmation text; showError is also the channel for success
                // messages.
                if (isCollect) {
                    view.showError("收藏成功");
                } else {
                    view.showError("取消收藏成功");
                }
                // The id the repository returns is passed through unchanged for the caller to
                // store.
                callback.onCollectSuccess(collectionId);
            }

            @Override
            public void onDataNotAvailable(String errorMsg) {
                view.dismissProgressDialog();
                view.showError(errorMsg);
                // Failure tells the caller as well, so it can undo any optimistic UI state.
                callback.onCollectFailed();
            }
        });
    }

    @Override
    public void requestShareCode(int type, final ArticleShareListModel.ContentModel model,
                                 final ArticleShareContract.ShareCallback callback) {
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
                // Only the view learns of a failure here; the share callback gets no call.
                view.showError(errorMsg);
            }
        });
    }

    /**
     * Nested callback that needs both fields assigned before use, since it dereferences
     * presenter.view and topCollectCallback.
     */
    static class SourceTopCollectCallback implements ArticleShareListSource.TopCollectCallback {
        ArticleShareContract.TopCollectCallback topCollectCallback;
        ArticleShareDetailFragmentPresenter presenter;

        @Override
        public void onDataFinish(Long topId) {
            presenter.view.dismissProgressDialog();
            topCollectCallback.onTopCollectSuccess(topId);

        }

        @Override
        public void onDataNotAvailable(String errorMsg) {
            presenter.view.dismissProgressDialog();
            // On failure the top-collect callback is not notified; only the error text is shown.
            presenter.view.showError(errorMsg);
        }
    }
}
