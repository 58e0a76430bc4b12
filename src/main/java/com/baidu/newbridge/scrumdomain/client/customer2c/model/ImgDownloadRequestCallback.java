/*
 * Forwards a download result object to an ImgDownloadLoadCallback unchanged, without unpacking it
 * as a UniApiResultGateway. A null result is reported through onDataNotAvailable with a fixed
 * message, and failures pass their message on.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.common.gateway.api.BaseRequester;

/**
 * @Description: 图片下载
 */
class ImgDownloadRequestCallback extends BaseRequester.RequestCallback {

        CustomerDetailSource.ImgDownloadLoadCallback callback;

        @Override
        public void onSuccess(Object response) {
            if (response == null) {
                callback.onDataNotAvailable("下载拜访记录图片失败");
                return;
            }

            callback.onDataFinish(response);
        }

        @Override
        public void onFailed(String msg) {
            callback.onDataNotAvailable(msg);
        }
}
