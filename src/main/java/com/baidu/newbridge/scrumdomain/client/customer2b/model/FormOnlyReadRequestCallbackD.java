/*
 * Handles the completion of a read-only form request for a FormOnlyReadLoadCallback. onSuccess
 * first casts the reply to UniApiResultGateway and does nothing while formCallback is null;
 * otherwise it tests the gateway for null and then for isSuccess. onFailed hands the transport
 * message straight to onDataNotAvailable.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormOnlyreadModel;

/**
 * Maps a reply to the form callback. A null reply gives a null model, success gives the cast data,
 * and anything else gives the server message.
 */
class FormOnlyReadRequestCallbackD extends BaseRequester.RequestCallback {
    /**
     * The single listener for this request; onFailed relies on it being non-null.
     */
    CustomerDetailSource.FormOnlyReadLoadCallback formCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null != this.formCallback) {
            if (null == gateway) {
                // A missing reply is reported as a null model, not as a failure.
                this.formCallback.onDataFinish(null);
            } else if (null != gateway && gateway.isSuccess()) {
                this.formCallback.onDataFinish((CustomerDetailFormOnlyreadModel) gateway.getData());
            } else {
                this.formCallback.onDataNotAvailable(gateway.getMsg());
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        this.formCallback.onDataNotAvailable(msg);
    }
}
