/*
 * Contracts of the article share data layer: one callback pair per kind of request, plus the
 * interface through which the operations are called. In each pair, onDataFinish delivers the
 * payload and onDataNotAvailable delivers an error text, which may be empty.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model;

import com.baidu.newbridge.mine.collect.model.CollectShareWxModel;

public interface ArticleShareListSource {

    /**
     * Receives the whole page result rather than just its items, so the caller can also read
     * paging information.
     */
    interface ListLoadCallback {
        void onListLoaded(ArticleShareListResult bridgeResult);

        void onDataNotAvailable(String errorMsg);
    }

    interface ShareCallback {
        void onDataFinish(CollectShareWxModel shareModel);

        void onDataNotAvailable(String errorMsg);
    }

    interface CollectCallback {
        void onDataFinish(Long collectionId);

        void onDataNotAvailable(String errorMsg);
    }

    interface TopCollectCallback {
        void onDataFinish(Long topId);

        void onDataNotAvailable(String errorMsg);
    }

    /**
     * Each method starts one asynchronous request and reports its outcome only through the given
     * callback; there are no return values.
     */
    interface ArticleShareListDataInterface {
        void getArticleList(int page, int range, int type, ArticleShareListSource.ListLoadCallback listCallback);

        void getShareCode(int clickPosition, ArticleShareListModel.ContentModel contentModel, ShareCallback callback);

        void setCollect(boolean isCollect, ArticleShareListModel.ContentModel content, CollectCallback collectCallback);

        void setTop(boolean isTop, ArticleShareListModel.ContentModel content, TopCollectCallback topCallback);
    }
}
