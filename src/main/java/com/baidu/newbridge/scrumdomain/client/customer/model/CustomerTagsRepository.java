/*
 * Fetches tag suggestions for a keyword and saves a customer's tag list. Each operation has a
 * public-pool (potential) variant and an official variant, backed by separate CustomerApi calls.
 * Every method follows the same shape, and the request is always sent. A success response goes to
 * onDataFinish, an unsuccessful response forwards the server message, a null response gets a fixed
 * fallback message, and a transport failure forwards its error text. A single lazily created
 * instance holds no state of its own.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerApi;

import java.util.List;

/**
 * 客户标签数据仓库
 */
public class CustomerTagsRepository implements CustomerTagsSource {
    private static CustomerTagsRepository INSTANCE = null;


    private CustomerTagsRepository() {

    }

    public static CustomerTagsRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CustomerTagsRepository();
        }
        return INSTANCE;
    }

    @Override
    public void getAssociateDataPotential(String keyword, final CustomerAssociateLoadCallback loadCallback) {
        CustomerApi.selectPotCustUserTagListByTagName(keyword, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway response = (UniApiResultGateway) data;
                // The callback is checked only after the request completes, so with a null
                // callback the request is still sent and its result is dropped.
                if (loadCallback == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    // The payload is expected to be a TagsModel, and only its tag list is handed
                    // on. A payload of any other type fails the cast with a ClassCastException.
                    loadCallback.onDataFinish(((TagsModel) response.getData()).getTags());
                } else if (response != null && !response.isSuccess()) {
                    loadCallback.onDataNotAvailable(response.getMsg());
                } else {
                    // Reached only for a null response. The fallback text means that the tag
                    // suggestion lookup failed.
                    loadCallback.onDataNotAvailable("联想失败");

                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }

    @Override
    public void getAssociateDataOfficial(String keyword, final CustomerAssociateLoadCallback loadCallback) {
        // Same flow as the potential variant, but against the official customer tag query.
        CustomerApi.selectCustUserTagListByTagName(keyword, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway response = (UniApiResultGateway) data;
                if (loadCallback == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    loadCallback.onDataFinish(((TagsModel) response.getData()).getTags());
                } else if (response != null && !response.isSuccess()) {
                    loadCallback.onDataNotAvailable(response.getMsg());
                } else {
                    loadCallback.onDataNotAvailable("联想失败");

                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });    }

    @Override
    public void saveUserTagsPotential(long potCustId, List<String> tags, final SuccessLoadCallback loadCallback) {
        // Saves the tag list under the potential customer id. The onDataFinish argument is the
        // server message, not the saved tags.
        CustomerApi.savePotCustUserTagRela(potCustId, tags, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway response = (UniApiResultGateway) data;
                if (loadCallback == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    loadCallback.onDataFinish(response.getMsg());
                } else if (response != null && !response.isSuccess()) {
                    loadCallback.onDataNotAvailable(response.getMsg());
                } else {
                    // Fallback for a null response. The text means that saving failed.
                    loadCallback.onDataNotAvailable("保存失败");

                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }

    @Override
    public void saveUserTagsOfficial(long custId, List<String> tags, final SuccessLoadCallback loadCallback) {
        // Same flow as saveUserTagsPotential, keyed by an official customer id instead.
        CustomerApi.saveCustUserTagRela(custId, tags, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway response = (UniApiResultGateway) data;
                if (loadCallback == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    loadCallback.onDataFinish(response.getMsg());
                } else if (response != null && !response.isSuccess()) {
                    loadCallback.onDataNotAvailable(response.getMsg());
                } else {
                    loadCallback.onDataNotAvailable("保存失败");

                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }
}
