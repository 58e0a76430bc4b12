/*
 * Sends owner-change requests for customers through CustomerApi and turns each reply into calls on
 * the caller's callback. getCustomerBelongerData fetches the list of possible owners.
 * commitNewChangePotential and commitNewChangeOfficial reassign a list of customer ids, differing
 * only in which CustomerApi method they call. getInstance creates a single shared instance lazily,
 * and it holds no state.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerApi;

import java.util.List;

public class CustomerChangeBelongerRepository implements CustomerChangeBelongerSource {

    /**
     * Created on the first getInstance call and then kept in this static field.
     */
    private static CustomerChangeBelongerRepository INSTANCE;

    private CustomerChangeBelongerRepository() {
    }

    public static CustomerChangeBelongerRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CustomerChangeBelongerRepository();
        }
        return INSTANCE;
    }

    @Override
    public void getCustomerBelongerData(final BelongerLoadCallback loadCallback) {
        CustomerApi.queryUserManageIds(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object resObj) {
                UniApiResultGateway result = (UniApiResultGateway) resObj;
                // A null reply counts as success with null data, so the callback must accept a
                // null list.
                if (result == null) {
                    loadCallback.onDataFinish(null);
                    return;
                }
                if (result != null && result.isSuccess()) {
                    // The data is cast without a check to a list of BelongerModel; its elements
                    // are whatever the response parser produced.
                    List<BelongerModel> data = (List<BelongerModel>) result.getData();
                    loadCallback.onDataFinish(data);
                } else {
                    // A reply that is not successful passes the server's message to
                    // onDataNotAvailable; a transport failure passes its own message there too.
                    loadCallback.onDataNotAvailable(result.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    @Override
    public void commitNewChangePotential(String belonger, List<String> custIds, final SuccessLoadCallback loadCallback) {
        // With a null callback nothing is sent at all, unlike getCustomerBelongerData, which
        // expects a non-null callback.
        if(loadCallback != null) {
            CustomerApi.updatePotCustsOwner(belonger, custIds, new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object resObj) {
                    UniApiResultGateway result = (UniApiResultGateway) resObj;
                    if (result == null) {
                        loadCallback.onDataFinish(null);
                        return;
                    }
                    if (result != null && result.isSuccess()) {
                        // On success the callback gets the reply's message text, not its data.
                        String data = result.getMsg();
                        loadCallback.onDataFinish(data);
                    } else {
                        loadCallback.onDataNotAvailable(result.getMsg());
                    }
                }

                @Override
                public void onFailed(String msg) {
                    loadCallback.onDataNotAvailable(msg);
                }
            });
        }
    }

    @Override
    public void commitNewChangeOfficial(String belonger, List<String> custIds, final SuccessLoadCallback loadCallback) {
        // Same flow as commitNewChangePotential, sent through CustomerApi.updateCustsOwner
        // instead.
        if(loadCallback != null) {
            CustomerApi.updateCustsOwner(belonger, custIds, new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object resObj) {
                    UniApiResultGateway result = (UniApiResultGateway) resObj;
                    if (result == null) {
                        loadCallback.onDataFinish(null);
                        return;
                    }
                    if (result != null && result.isSuccess()) {
                        String data = result.getMsg();
                        loadCallback.onDataFinish(data);
                    } else {
                        loadCallback.onDataNotAvailable(result.getMsg());
                    }
                }

                @Override
                public void onFailed(String msg) {
                    loadCallback.onDataNotAvailable(msg);
                }
            });
        }
    }
}
