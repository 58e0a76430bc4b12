/*
 * Turns a simple repeat-check response into CheckSimpleRepeatLoadCallback calls. On success the
 * data is passed to onCheckFinish as a CustomerSimpleContactResultModel. A null result, a failed
 * result or a request failure is reported through onDataNotAvailable. onSuccess skips everything
 * while loadCallback is null.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerSimpleContactResultModel;

class CheckSimpleRepeatCallback extends BaseRequester.RequestCallback {
    CustomerCreateEditSource.CheckSimpleRepeatLoadCallback loadCallback;

    @Override
    public void onSuccess(Object obj) {
        UniApiResultGateway resultGateway = (UniApiResultGateway) obj;
        if (loadCallback != null) {
            if (resultGateway == null) {
                loadCallback.onDataNotAvailable("校验失败");
            } else if (resultGateway != null && resultGateway.isSuccess()) {
                // The cast throws ClassCastException if the data is any other non-null type.
                loadCallback.onCheckFinish((CustomerSimpleContactResultModel) resultGateway.getData());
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
