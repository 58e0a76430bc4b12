/*
 * Passes the outcome of a delete-purchase request to a SuccessLoadCallback. onSuccess casts the
 * reply to UniApiResultGateway and exits if no callback is set. Otherwise it sends the server
 * message to onDataFinish on success or to onDataNotAvailable on a rejected reply. onFailed
 * forwards the transport message directly.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

/**
 * Unlike the similar handlers, a missing reply is reported as success here.
 */
class DeletePurchaseProsRequestCallback extends BaseRequester.RequestCallback {
    /**
     * onFailed calls this without a null check, so it must be set before a failure can arrive.
     */
    CustomerDetailSource.SuccessLoadCallback successCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null == this.successCallback) {
            return;
        }
        if (null == gateway) {
            // onDataFinish receives null in this case, so it must accept a null message.
            this.successCallback.onDataFinish(null);
        } else if (null != gateway && gateway.isSuccess()) {
            this.successCallback.onDataFinish(gateway.getMsg());
        } else {
            this.successCallback.onDataNotAvailable(gateway.getMsg());
        }
    }

    @Override
    public void onFailed(String msg) {
        this.successCallback.onDataNotAvailable(msg);
    }
}
