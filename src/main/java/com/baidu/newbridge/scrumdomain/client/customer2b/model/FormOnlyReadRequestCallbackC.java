/*
 * Routes the read-only form request's outcome to a FormOnlyReadLoadCallback. The unwrapped
 * UniApiResultGateway's isSuccess flag separates a delivered model from a server-side failure. All
 * of onSuccess is skipped while formCallback is null, whereas onFailed passes the transport
 * message on without checking.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormOnlyreadModel;

/**
 * A null reply gives a null model, success gives the cast form data, and a failed result gives the
 * server message.
 */
class FormOnlyReadRequestCallbackC extends BaseRequester.RequestCallback {
    /**
     * Receives either the form model or a failure message for this request.
     */
    CustomerDetailSource.FormOnlyReadLoadCallback formCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null != this.formCallback) {
            if (null == gateway) {
                // onFormOnlyReadLoaded must accept null, because a missing reply ends up here.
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
