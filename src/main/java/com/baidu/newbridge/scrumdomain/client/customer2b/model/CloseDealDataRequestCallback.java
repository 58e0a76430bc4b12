/*
 * Delivers the close-deal data list from a gateway reply to a CloseDealDataLoadCallback. onSuccess
 * branches three ways on the unwrapped reply. onFailed forwards the transport message without
 * checking the field, so closeDealCallback must be assigned before a failure can arrive.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

import java.util.List;

/**
 * A null reply reaches onDataFinish as a null list, success passes the data cast to List, and a
 * failed result passes the server message.
 */
class CloseDealDataRequestCallback extends BaseRequester.RequestCallback {
    /**
     * Receiver of the result; when null, onSuccess drops the reply.
     */
    CustomerDetailSource.CloseDealDataLoadCallback closeDealCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null != this.closeDealCallback) {
            if (null == gateway) {
                this.closeDealCallback.onDataFinish(null);
            } else if (null != gateway && gateway.isSuccess()) {
                this.closeDealCallback.onDataFinish((List) gateway.getData());
            } else {
                this.closeDealCallback.onDataNotAvailable(gateway.getMsg());
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        this.closeDealCallback.onDataNotAvailable(msg);
    }
}
