/*
 * Hands the follow-record category list from a gateway reply to a FollowListCategoryLoadCallback,
 * or the transport failure message to its onDataNotAvailable.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

import java.util.List;

/**
 * The reply's data is cast to List for onDataFinish. Both methods do nothing when no callback is
 * set.
 */
class FollowCategoryRequestCallback extends BaseRequester.RequestCallback {
    /**
     * Optional receiver; while it is null, replies and failures are both dropped.
     */
    CustomerDetailSource.FollowListCategoryLoadCallback categoryCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null != this.categoryCallback) {
            // Unlike the other list handlers, isSuccess is not consulted here, so the gateway's
            // data is passed on as it is.
            this.categoryCallback.onDataFinish((List) gateway.getData());
        }
    }

    @Override
    public void onFailed(String msg) {
        if (null != this.categoryCallback) {
            this.categoryCallback.onDataNotAvailable(msg);
        }
    }
}
