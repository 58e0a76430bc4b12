/*
 * Turns the reply to an add-follow-record request into a call on a SuccessLoadCallback, unwrapping
 * it as a UniApiResultGateway and routing on its success flag. onSuccess checks the callback field
 * for null before doing anything, while onFailed passes the transport message straight through
 * without that check.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

/**
 * Success and failed results both carry the server message; only the callback method differs.
 */
class AddFollowRecordRequestCallback extends BaseRequester.RequestCallback {
    /**
     * Receives every outcome of the request; onSuccess does nothing while it is null.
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
            // No reply counts as failure, reported with a fixed message.
            this.successCallback.onDataNotAvailable("新增失败");
        }
    }

    @Override
    public void onFailed(String msg) {
        this.successCallback.onDataNotAvailable(msg);
    }
}
