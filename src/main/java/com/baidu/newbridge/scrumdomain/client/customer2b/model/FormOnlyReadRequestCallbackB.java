/*
 * Feeds a read-only form reply into a FormOnlyReadLoadCallback: onDataFinish takes the model or
 * null, and onDataNotAvailable takes the server or transport message. The reply is cast to
 * UniApiResultGateway before anything else, and onSuccess does nothing while formCallback is null.
 * onFailed, by contrast, needs the field to be set.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormOnlyreadModel;

/**
 * A null reply yields a null model, success yields the cast CustomerDetailFormOnlyreadModel, and a
 * failed result yields the server message.
 */
class FormOnlyReadRequestCallbackB extends BaseRequester.RequestCallback {
    /**
     * Must be assigned before a transport failure can arrive, because onFailed calls it directly.
     */
    CustomerDetailSource.FormOnlyReadLoadCallback formCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null != this.formCallback) {
            if (null == gateway) {
                // A missing reply is a load, not a failure, so the callback must accept null.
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
