/*
 * Declares the list screen and the detail screen of article sharing as view/presenter pairs, along
 * with the callbacks that presenters use to return results. Both presenters can request a share
 * code, which arrives through ShareCallback. The list presenter also refreshes the list, handles
 * item clicks and reports whether a position is shareable. The detail presenter adds collecting
 * and uncollecting, which report through CollectCallback. These callbacks carry no error text,
 * unlike the callbacks in ArticleShareListSource, so views expose showError for messages.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.mine.collect.model.CollectShareWxModel;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model.ArticleShareListModel;

public interface ArticleShareContract {

    /**
     * Success-only callback: it has no failure method, so a failed share request produces no call
     * here.
     */
    interface ShareCallback {
        void onShareLoaded(CollectShareWxModel shareModel);
    }

    interface ArticleShareView extends BaseView<ArticleSharePresenter> {
        void showError(String errorMsg);

        void showProgressDialog();

        void dismissProgressDialog();

        void onTopClicked(ArticleShareListModel.ContentModel content);

        void onUntopClicked(ArticleShareListModel.ContentModel content);
    }

    interface ArticleShareDetailView extends BaseView<ArticleShareDetailPresenter> {
        void showError(String errorMsg);

        void showProgressDialog();

        void dismissProgressDialog();
    }

    interface ArticleSharePresenter extends BasePresenter {
        void refreshList();

        void requestShareCode(int clickPosition, ArticleShareListModel.ContentModel contentModel, ShareCallback callback);

        boolean isShareable(int clickPosition);

        void onItemClicked(ArticleShareListModel.ContentModel content);

    }

    interface ArticleShareDetailPresenter extends BasePresenter {
        void requestShareCode(int clickPosition, ArticleShareListModel.ContentModel contentModel, ShareCallback callback);

        /**
         * The isStar flag has the same meaning as in ArticleShareListData.setCollect: true adds a
         * collection and false cancels it.
         */
        void requestCollect(boolean isStar, ArticleShareListModel.ContentModel content, CollectCallback collectCallback);
    }

    /**
     * The success call carries the server's collection id, and the failure call carries no
     * message.
     */
    interface CollectCallback {
        void onCollectSuccess(Long collectionId);

        void onCollectFailed();
    }

    interface TopCollectCallback {
        void onTopCollectSuccess(Long topId);
    }

}
