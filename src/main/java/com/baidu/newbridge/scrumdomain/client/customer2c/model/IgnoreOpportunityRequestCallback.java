/*
 * Turns a UniApiResultGateway response into a boolean outcome for the IgnoreOpportunityCallback
 * held in the callback field. A successful response yields onDataFinish(true), and a null response
 * yields onDataFinish(false). An unsuccessful response passes its message to onDataNotAvailable,
 * and onFailed does the same with the transport message.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

/**
 * @Description: 忽略机会
 */
class IgnoreOpportunityRequestCallback extends BaseRequester.RequestCallback {

        CustomerDetailSource.IgnoreOpportunityCallback callback;

        @Override
        public void onSuccess(Object object) {
            UniApiResultGateway response = (UniApiResultGateway) object;
            if (callback != null) {
                if (response == null) {
                    callback.onDataFinish(false);
                    return;
                }
                if (response != null && response.isSuccess()) {
                    callback.onDataFinish(true);
                } else {
                    callback.onDataNotAvailable(response.getMsg());
                }
            }
        }

        @Override
        public void onFailed(String msg) {
            callback.onDataNotAvailable(msg);
        }
}
