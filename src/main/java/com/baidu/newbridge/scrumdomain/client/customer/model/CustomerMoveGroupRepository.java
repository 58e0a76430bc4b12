/*
 * Loads the customer group list and submits a move of customers into a named group, adapting
 * CustomerApi request callbacks to the CustomerMoveGroupSource callbacks. One shared instance is
 * created lazily on the first getInstance call and holds no other state. Each branch of the
 * response handlers calls exactly one callback method. A null response counts as finished with
 * null. An unsuccessful response or a transport failure is reported as not available with a
 * message.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.alibaba.fastjson.JSONObject;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerApi;

import java.util.ArrayList;
import java.util.List;

public class CustomerMoveGroupRepository implements CustomerMoveGroupSource {
    private static CustomerMoveGroupRepository INSTANCE = null;


    private CustomerMoveGroupRepository() {

    }

    public static CustomerMoveGroupRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CustomerMoveGroupRepository();
        }
        return INSTANCE;
    }

    @Override
    public void getCustomerGroup(final GroupLoadCallback loadCallback) {
        CustomerApi.queryGroupAll(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null response is reported as finished with null data, not as an error, so
                // callers must accept a null group model in onDataFinish.
                UniApiResultGateway response = (UniApiResultGateway) data;
                if (response == null) {
                    loadCallback.onDataFinish(null);
                } else if (response != null && response.isSuccess()) {
                    // The payload is a JSONObject mapping group id to group name. Each entry
                    // becomes a GroupModel marked not default, in the object's key iteration
                    // order. For example, a payload with key 12 and value VIP yields one group
                    // with id 12 and name VIP.
                    JSONObject jsonObject = (JSONObject) response.getData();
                    if (jsonObject != null) {
                        List<PotentialGroupModel.GroupModel> tempList = new ArrayList<>();
                        for (String key : jsonObject.keySet()) {
                            PotentialGroupModel.GroupModel tGroup = new PotentialGroupModel.GroupModel();
                            tGroup.setGroupId(key);
                            tGroup.setGroupName(jsonObject.get(key).toString());
                            tGroup.setDefault(false);
                            tempList.add(tGroup);
                        }
                        PotentialGroupModel potentialGroupModel = new PotentialGroupModel();
                        potentialGroupModel.setGroupModels(tempList);
                        loadCallback.onDataFinish(potentialGroupModel);
                    } else {
                        // A success that carries no data also ends in onDataFinish(null), not in
                        // an error.
                        loadCallback.onDataFinish(null);
                    }
                } else {
                    loadCallback.onDataNotAvailable(response.getMsg());

                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }

        });
    }

    @Override
    public void commitGroupNew(String groupName, List<String> custIds, final SuccessLoadCallback loadCallback) {
        // Without a callback, the move request is not sent at all.
        if (loadCallback == null) {
            return;
        }
        CustomerApi.moveGroup(groupName, custIds, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway response = (UniApiResultGateway) data;
                if (response == null) {
                    loadCallback.onDataFinish(null);
                } else if (response != null && response.isSuccess()) {
                    // On success, onDataFinish receives the server message, not any group data.
                    loadCallback.onDataFinish(response.getMsg());
                } else {
                    loadCallback.onDataNotAvailable(response.getMsg());

                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }
}
