/*
 * Passes a tab's list data from a UniApiResultGateway reply to a TabDataLoadCallback. onSuccess
 * does nothing without a callback, and a reply whose isSuccess is false goes to
 * onDataNotAvailable. onFailed forwards the transport message and, unlike onSuccess, does not
 * check tabCallback for null.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

import java.util.List;

/**
 * Tab data handler. A null reply reaches onDataFinish as a null list, and success passes the data
 * cast to List.
 */
class TabDataRequestCallbackA extends BaseRequester.RequestCallback {
    /**
     * Receiver of the list or the failure message.
     */
    CustomerDetailSource.TabDataLoadCallback tabCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null != this.tabCallback) {
            if (null == gateway) {
                this.tabCallback.onDataFinish(null);
            } else if (null != gateway && gateway.isSuccess()) {
                // The raw List cast leaves the element type for the receiver to assume.
                this.tabCallback.onDataFinish((List) gateway.getData());
            } else {
                // A failed result reports the server's message.
                this.tabCallback.onDataNotAvailable(gateway.getMsg());
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        this.tabCallback.onDataNotAvailable(msg);
    }
}
