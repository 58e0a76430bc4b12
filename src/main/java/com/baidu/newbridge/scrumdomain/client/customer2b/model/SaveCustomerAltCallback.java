/*
 * Adapts a save response to a SuccessLoadCallback. Success forwards the gateway message to
 * onDataFinish. A failed result, a null result or a request failure reports a message through
 * onDataNotAvailable. onSuccess does nothing while loadCallback is null.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

class SaveCustomerAltCallback extends BaseRequester.RequestCallback {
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
                // Reached only for a null result, which has no message, so a fixed text is used.
                loadCallback.onDataNotAvailable("保存失败");
            }
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        loadCallback.onDataNotAvailable(errorMsg);
    }
}
