/*
 * Fetches ad promotion data for a lead or a customer through CustomerApi and hands the typed
 * result to a callback. getInstance creates a single shared instance lazily, and it holds no state
 * between calls.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerApi;

public class CustomerDetailAdThrowInRepository implements CustomerDetailAdThrowInSource {

    private static CustomerDetailAdThrowInRepository INSTANCE;

    private CustomerDetailAdThrowInRepository() {
    }

    public static CustomerDetailAdThrowInRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CustomerDetailAdThrowInRepository();
        }
        return INSTANCE;
    }

    @Override
    public void getAdThrowInPotentialData(long clueId, final AdThrowInPotentialLoadCallback callback) {
        // The request is sent even when callback is null; only the delivery is skipped.
        CustomerApi.queryPotCustPromotionInfo(clueId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object resObj) {
                UniApiResultGateway result = (UniApiResultGateway) resObj;
                if (callback != null) {
                    // Delivery goes to onDataFinish whenever the request itself succeeds; only a
                    // transport failure reaches onDataNotAvailable.
                    callback.onDataFinish((AdThrowInPotentialModel) result.getData());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (callback != null) {
                    callback.onDataNotAvailable(msg);
                }
            }
        });
    }

    @Override
    public void getAdThrowInOfficialData(long customerId, final AdThrowInOfficialLoadCallback callback) {
        // Mirrors getAdThrowInPotentialData with a customer id, casting the data to
        // AdThrowInOfficialModel.
        CustomerApi.queryCustPromotionInfo(customerId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object resObj) {
                UniApiResultGateway result = (UniApiResultGateway) resObj;
                if (callback != null) {
                    callback.onDataFinish((AdThrowInOfficialModel) result.getData());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (callback != null) {
                    callback.onDataNotAvailable(msg);
                }
            }
        });
    }
}
