/*
 * Declares the data-access operations for the collect list and one callback pair per operation:
 * onDataFinish receives the result and onDataNotAvailable receives an error message.
 * getCollectListData hands out the implementation.
 */
package com.baidu.newbridge.mine.collect.model;

/**
 * 收藏列表界面的数据仓库接口类
 */
public interface CollectListSource {

    interface CollectListDataInterface {
        void getCollectList(int filterRange, int filterType, int page, int pageSize, ListLoadCallback callback);

        /**
         * When toCollect is true the entry is added, and when it is false the entry is cancelled;
         * both results arrive through DeleteFromCollectCallback as a Long.
         */
        void deleteFromCollectList(boolean toCollect, CollectListModel.ContentModel contentModel, DeleteFromCollectCallback callback);

        void topCollect(boolean toTop, CollectListModel.ContentModel contentModel, TopCollectCallback callback);

        void share(int shareType, CollectListModel.ContentModel contentModel, ShareCallback callback);
    }

    interface ListLoadCallback {
        void onDataFinish(CollectListResult data);

        void onDataNotAvailable(String error);
    }

    interface DeleteFromCollectCallback {
        void onDataFinish(Long data);

        void onDataNotAvailable(String error);
    }

    interface TopCollectCallback {
        void onDataFinish(boolean toTop);

        void onDataNotAvailable(String error);
    }

    interface ShareCallback {
        void onDataFinish(CollectShareWxModel collectShareWxModel);

        void onDataNotAvailable(String error);
    }

    CollectListDataInterface getCollectListData();
}
