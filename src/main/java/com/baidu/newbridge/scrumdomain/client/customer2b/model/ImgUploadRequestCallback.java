/*
 * Reports an image upload's result to an ImgUploadLoadCallback. onSuccess unwraps the reply as a
 * UniApiResultGateway and returns early without a callback, and a rejected reply yields the server
 * message. onFailed forwards the transport message.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

/**
 * Upload reply handler. On success the data is cast to String and passed to onDataFinish.
 */
class ImgUploadRequestCallback extends BaseRequester.RequestCallback {
    /**
     * Receiver of the upload result or the failure message; onFailed uses it without a null check.
     */
    CustomerDetailSource.ImgUploadLoadCallback uploadCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null == this.uploadCallback) {
            return;
        }
        if (null == gateway) {
            // A null reply is a failure here, with a fixed message rather than a null result.
            this.uploadCallback.onDataNotAvailable("上传图片失败");
        } else if (null != gateway && gateway.isSuccess()) {
            // The gateway's data must be a String here, or the cast throws ClassCastException.
            this.uploadCallback.onDataFinish((String) gateway.getData());
        } else {
            this.uploadCallback.onDataNotAvailable(gateway.getMsg());
        }
    }

    @Override
    public void onFailed(String msg) {
        this.uploadCallback.onDataNotAvailable(msg);
    }
}
