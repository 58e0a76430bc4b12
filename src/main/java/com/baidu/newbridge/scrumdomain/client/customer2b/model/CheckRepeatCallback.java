/*
 * Turns a repeat-check response into CheckRepeatLoadCallback calls. Success data goes to
 * onDataFinish as a raw List. A null result, a failed result or a request failure goes to
 * onDataNotAvailable with a message. onSuccess does nothing while loadCallback is unset.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

import java.util.List;

class CheckRepeatCallback extends BaseRequester.RequestCallback {
    CustomerCreateEditSource.CheckRepeatLoadCallback loadCallback;

    @Override
    public void onSuccess(Object obj) {
        UniApiResultGateway resultGateway = (UniApiResultGateway) obj;
        if (loadCallback != null) {
            // A missing result carries no message, so a fixed text is used.
            if (resultGateway == null) {
                loadCallback.onDataNotAvailable("校验失败");
            } else if (resultGateway != null && resultGateway.isSuccess()) {
                loadCallback.onDataFinish((List) resultGateway.getData());
            } else {
                loadCallback.onDataNotAvailable(resultGateway.getMsg());
            }
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        loadCallback.onDataNotAvailable(errorMsg);
    }
}
