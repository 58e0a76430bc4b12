/*
 * Turns the reply to an update-follow-record request into a SuccessLoadCallback call. The reply is
 * unwrapped as a UniApiResultGateway, and onSuccess returns at once when no callback is set.
 * Otherwise a present reply is split on isSuccess, while a missing one falls to the final branch.
 * onFailed passes its message through.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

/**
 * Passes the server message to onDataFinish on success and to onDataNotAvailable on a failed
 * result.
 */
class UpdateFollowRecordRequestCallback extends BaseRequester.RequestCallback {
    /**
     * Receives every result of the request; onFailed uses it without a null check.
     */
    CustomerDetailSource.SuccessLoadCallback successCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null == this.successCallback) {
            return;
        }
        if (null != gateway && gateway.isSuccess()) {
            this.successCallback.onDataFinish(gateway.getMsg());
        } else if (null != gateway && !gateway.isSuccess()) {
            this.successCallback.onDataNotAvailable(gateway.getMsg());
        } else {
            // With no reply there is no server message, so a fixed one is reported as failure.
            this.successCallback.onDataNotAvailable("更新失败");
        }
    }

    @Override
    public void onFailed(String msg) {
        this.successCallback.onDataNotAvailable(msg);
    }
}
