/*
 * Converts a request result into calls on the FormOnlyReadLoadCallback held in callback, which
 * should be set before the request completes. A UniApiResultGateway whose isSuccess is true
 * delivers its data as a CustomerDetailFormOnlyreadModel, any other response delivers its message
 * to onDataNotAvailable, and a null response finishes with null. Failures pass their message
 * through.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormOnlyreadModel;

class FormOnlyReadRequestCallbackD extends BaseRequester.RequestCallback {

        CustomerDetailSource.FormOnlyReadLoadCallback callback;

        @Override
        public void onSuccess(Object object) {
            UniApiResultGateway response = (UniApiResultGateway) object;
            if (callback != null) {
                if (response == null) {
                    callback.onDataFinish(null);
                    return;
                }
                if (response != null && response.isSuccess()) {
                    callback.onDataFinish((CustomerDetailFormOnlyreadModel) response.getData());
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
