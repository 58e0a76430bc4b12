package com.baidu.newbridge.home.presenter;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.mine.msgcenter.model.MsgUnreadGroupItem;

import java.util.ArrayList;

/**
 * Handles the unread-group response. Failure is treated like an empty result, and both paths
 * report a successful refresh.
 */
final class HomePresenterImpl$4 extends BaseRequester.RequestCallback {
    HomePresenterImpl presenter;

    @Override
    public void onSuccess(Object data) {
        presenter.homeView.showLoginState(true, "刷新成功");
        presenter.unreadLoaded = true;
        UniApiResultGateway gateway = (UniApiResultGateway) data;
        // An empty list takes the null path, and buildUnreadGroups gives the same empty result
        // either way.
        if (gateway == null || gateway.getData() == null
                || ((ArrayList<MsgUnreadGroupItem>) gateway.getData()).size() == 0) {
            presenter.buildUnreadGroups(null);
        } else {
            presenter.buildUnreadGroups((ArrayList<MsgUnreadGroupItem>) gateway
                    .getData());
        }
        // The merge runs here only if the message list is already assigned. Otherwise the list
        // callback merges later.
        if (presenter.msgListSuccess) {
            if (presenter.remoteMsgList != null) {
                presenter.showMergedMsgList();
            }
        }
    }

    @Override
    public void onFailed(String errMsg) {
        presenter.homeView.showLoginState(true, "刷新成功");
        presenter.unreadLoaded = true;
        presenter.buildUnreadGroups(null);
        if (presenter.msgListSuccess) {
            if (presenter.remoteMsgList != null) {
                presenter.showMergedMsgList();
            }
        }
    }
}
