/*
 * Maps a gateway response onto a SuccessLoadCallback. Success forwards the server message to
 * onDataFinish. A null or unsuccessful result gives onDataNotAvailable an empty string, and a
 * request failure gives it the error text.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

class SuccessCallback4 extends BaseRequester.RequestCallback {
    CustomerMainSource.SuccessLoadCallback callback;

    @Override
    public void onSuccess(Object object) {
        UniApiResultGateway gateway = (UniApiResultGateway) object;
        if (gateway != null && gateway.isSuccess()) {
            callback.onDataFinish(gateway.getMsg());
        } else {
            callback.onDataNotAvailable("");
        }
    }

    @Override
    public void onFailed(String error) {
        callback.onDataNotAvailable(error);
    }
}
