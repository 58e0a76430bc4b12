/*
 * Maps a save request's outcome onto a SuccessLoadCallback. On success the gateway message goes to
 * onDataFinish. A failed result, a null result or a request failure is sent to onDataNotAvailable.
 * onSuccess skips everything while loadCallback is unset.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

class SaveCustomerCallback extends BaseRequester.RequestCallback {
    CustomerCreateEditSource.SuccessLoadCallback loadCallback;

    @Override
    public void onSuccess(Object obj) {
        UniApiResultGateway resultGateway = (UniApiResultGateway) obj;
        if (loadCallback != null) {
            if (resultGateway != null && resultGateway.isSuccess()) {
                loadCallback.onDataFinish(resultGateway.getMsg());
            } else if (resultGateway != null && !resultGateway.isSuccess()) {
                loadCallback.onDataNotAvailable(resultGateway.getMsg());
            } else {
                // Only a missing result gets here; it carries no message, so a fixed text stands
                // in.
                loadCallback.onDataNotAvailable("保存失败");
            }
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        loadCallback.onDataNotAvailable(errorMsg);
    }
}
