/*
 * Adapts a request result for the OpportunityLoadCallback held in the callback field, which should
 * be set before the request completes. A UniApiResultGateway whose isSuccess is true delivers its
 * data as a CustomerDetailPotentialOpportunityModel, and an unsuccessful one sends its message to
 * onDataNotAvailable. A null response finishes with null, and transport failures forward their
 * message.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailPotentialOpportunityModel;

/**
 * @Description: 机会
 */
class OpportunityRequestCallback extends BaseRequester.RequestCallback {

        CustomerDetailSource.OpportunityLoadCallback callback;

        @Override
        public void onSuccess(Object object) {
            UniApiResultGateway response = (UniApiResultGateway) object;
            if (callback != null) {
                if (response == null) {
                    callback.onDataFinish(null);
                    return;
                }
                if (response != null && response.isSuccess()) {
                    callback.onDataFinish((CustomerDetailPotentialOpportunityModel) response.getData());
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
