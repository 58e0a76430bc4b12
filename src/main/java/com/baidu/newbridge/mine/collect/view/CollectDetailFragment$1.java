package com.baidu.newbridge.mine.collect.view;

import com.baidu.newbridge.mine.collect.contract.CollectContract;
import com.baidu.newbridge.mine.collect.model.CollectListModel;

/**
 * Delegate for the list popup's actions. Both requests toggle the current state, and local state
 * changes only on success.
 */
class CollectDetailFragment$1 implements SimpleListPartGoDownPopupWindow.PopupWindowDelegate {
    final CollectDetailFragment fragment;

    CollectDetailFragment$1(CollectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCollect(final CollectListModel.ContentModel contentModel) {
        fragment.presenter.topArticle(!contentModel.isTop(), contentModel, new CollectContract.TopCollectCallback() {
            @Override
            public void onTopChanged(boolean success) {
                if (success) {
                    //修改本地状态
                    contentModel.setTopStatus(1 - contentModel.getTopStatus());
                    fragment.listPopupWindow.getContent().setTopStatus(contentModel.getTopStatus());
                }
            }
        });
    }

    @Override
    public void onCancelCollect(final CollectListModel.ContentModel contentModel) {
        fragment.presenter.collectArticle(!contentModel.isCollected(), contentModel, new CollectContract.CollectCallback() {
            @Override
            public void onCollectChanged(Long id) {
                // The collected flag changes only when the returned id is positive.
                if (id > 0) {
                    contentModel.setCollected(!contentModel.isCollected());
                    fragment.listPopupWindow.getContent().setCollected(contentModel.isCollected());
                }
            }

            @Override
            public void onCollectRefreshed() {
            }
        });
    }
}
