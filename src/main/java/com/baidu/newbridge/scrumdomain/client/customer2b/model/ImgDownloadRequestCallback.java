/*
 * Passes the raw reply of an image download request to an ImgDownloadLoadCallback, or a failure
 * message when the request fails or returns nothing.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;

/**
 * The reply is used as it is, not unwrapped from a gateway.
 */
class ImgDownloadRequestCallback extends BaseRequester.RequestCallback {
    /**
     * Receiver of the downloaded object; neither method checks it for null, so it must be set
     * first.
     */
    CustomerDetailSource.ImgDownloadLoadCallback downloadCallback;

    @Override
    public void onSuccess(Object response) {
        // A null reply is treated as failure with a fixed message.
        if (null == response) {
            this.downloadCallback.onDataNotAvailable("下载拜访记录图片失败");
        } else {
            this.downloadCallback.onDataFinish(response);
        }
    }

    @Override
    public void onFailed(String msg) {
        this.downloadCallback.onDataNotAvailable(msg);
    }
}
