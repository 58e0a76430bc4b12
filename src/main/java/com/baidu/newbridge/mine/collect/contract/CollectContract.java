/*
 * Declares two view and presenter pairs, one for the collect list page and one for the collect
 * detail page, plus three callback interfaces. Presenter calls that start a request take a
 * callback argument: collectArticle takes CollectCallback, topArticle takes TopCollectCallback,
 * and share2 and share3 take ShareCallback, which receives a CollectShareWxModel. Both views
 * declare the same progress dialog and message methods.
 */
package com.baidu.newbridge.mine.collect.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.mine.collect.model.CollectListModel;
import com.baidu.newbridge.mine.collect.model.CollectShareWxModel;

/**
 * 文章收藏、收藏列表契约类
 */
public interface CollectContract {

    interface CollectCallback {
        /**
         * collectId is a boxed Long, so it can carry null as well as an id.
         */
        void onCollectChanged(Long collectId);

        void onCollectRefreshed();
    }

    interface TopCollectCallback {
        void onTopChanged(boolean isTop);
    }

    interface ShareCallback {
        void onShareResult(CollectShareWxModel collectShareWxModel);
    }

    /**************
     * 收藏列表页面
     ***********/
    interface CollectView extends BaseView<CollectPresenter> {
        void showProgressDialog();

        void dismissProgressDialog();

        void showMessage(String msg);

        /**
         * Both methods hand the view the affected ContentModel entry itself rather than an id or
         * position.
         */
        void onCollectAdded(CollectListModel.ContentModel contentModel);

        void onCollectRemoved(CollectListModel.ContentModel contentModel);

    }

    interface CollectPresenter extends BasePresenter {
        void loadCollectList();

        void cancelCollect(CollectListModel.ContentModel contentModel);

        void share3(int shareType, CollectListModel.ContentModel contentModel, ShareCallback callback);

        boolean isTop(int top);

        boolean setFilterRange(int collect);
    }

    /*****************
     * 收藏详情页面
     *****************/
    interface CollectDetailView extends BaseView<CollectDetailPresenter> {
        void showProgressDialog();

        void dismissProgressDialog();

        void showMessage(String msg);
    }

    interface CollectDetailPresenter extends BasePresenter {
        void collectArticle(boolean collectRequest, CollectListModel.ContentModel contentModel, CollectCallback callback);

        void topArticle(boolean topRequest, CollectListModel.ContentModel contentModel, TopCollectCallback callback);

        void share2(int shareType, CollectListModel.ContentModel contentModel, ShareCallback callback);

    }
}
