/*
 * Routes the reply of an add-record request to a SuccessLoadCallback. onSuccess casts the reply to
 * UniApiResultGateway and calls either onDataFinish or onDataNotAvailable with the server message.
 * onFailed passes the error text to onDataNotAvailable. successCallback must be set before the
 * request runs.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

/**
 * Success and a failed result both forward the server message, each to its own callback method.
 */
class AddCustomerRecordRequestCallback extends BaseRequester.RequestCallback {
    CustomerDetailSource.SuccessLoadCallback successCallback;

    @Override
    public void onSuccess(Object response) {
        // The cast throws ClassCastException for a reply of another type. A null reply passes the
        // cast and reaches the missing-reply branch.
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        // Without a callback the reply is dropped silently.
        if (null == this.successCallback) {
            return;
        }
        if (null != gateway && gateway.isSuccess()) {
            this.successCallback.onDataFinish(gateway.getMsg());
        } else if (null != gateway && !gateway.isSuccess()) {
            this.successCallback.onDataNotAvailable(gateway.getMsg());
        } else {
            // A missing reply is a failure and carries a fixed message.
            this.successCallback.onDataNotAvailable("新增失败");
        }
    }

    @Override
    public void onFailed(String msg) {
        this.successCallback.onDataNotAvailable(msg);
    }
}
