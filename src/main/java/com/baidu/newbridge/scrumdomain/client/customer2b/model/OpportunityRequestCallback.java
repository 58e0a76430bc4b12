/*
 * Delivers a customer's potential-opportunity data to an OpportunityLoadCallback. onSuccess
 * unwraps the reply as a UniApiResultGateway and skips everything while opportunityCallback is
 * null. It reports through onDataLoaded rather than the onDataFinish the other handlers use.
 * onFailed forwards the transport message.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailPotentialOpportunityModel;

/**
 * A null reply gives a null opportunity model, success gives the cast data, and a failed result
 * gives the server message.
 */
class OpportunityRequestCallback extends BaseRequester.RequestCallback {
    /**
     * Receiver of the opportunity model; onFailed calls it unchecked, so it must be set before a
     * failure can arrive.
     */
    CustomerDetailSource.OpportunityLoadCallback opportunityCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null != this.opportunityCallback) {
            if (null == gateway) {
                // onOpportunityLoaded must therefore accept null.
                this.opportunityCallback.onDataLoaded(null);
            } else if (null != gateway && gateway.isSuccess()) {
                // The gateway data must be a CustomerDetailPotentialOpportunityModel for this cast
                // to succeed.
                this.opportunityCallback.onDataLoaded((CustomerDetailPotentialOpportunityModel) gateway.getData());
            } else {
                this.opportunityCallback.onDataNotAvailable(gateway.getMsg());
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        this.opportunityCallback.onDataNotAvailable(msg);
    }
}
