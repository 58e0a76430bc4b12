/*
 * Wraps the customer create and edit endpoints of CustomerApi behind a callback-style source,
 * where each method starts one asynchronous request and turns the gateway reply into a call on the
 * caller's callback. A successful UniApiResultGateway delivers its data cast to the expected
 * model, or just its message for save and update calls. An unsuccessful reply delivers its message
 * through onDataNotAvailable, and request failures pass their error text straight through. One
 * lazily created shared instance holds the area tree cache, so area data is fetched once and
 * reused by later callers.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactCheckModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerSimpleContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.PotentialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerApi;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.dict.CustomerDictParaModel;
import com.baidu.topsaler.customui.formmanager.utils.FormJavaTool;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomerCreateEditRepository implements CustomerCreateEditSource {
    /**
     * Shared instance, null until the first getInstance call.
     */
    private static CustomerCreateEditRepository instance;
    /**
     * Area tree handed to callers; once non-null, loadAreaData returns it without a request.
     */
    private List<TwoLevelModel> areaModels;
    /**
     * Area list exactly as cast from the response data, before FormJavaTool.deepCopy is applied.
     */
    private List<TwoLevelModel> rawAreaModels;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller of getInstance shares the area cache.
     */
    public static CustomerCreateEditRepository getInstance() {
        if (instance == null) {
            instance = new CustomerCreateEditRepository();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance from outside the class.
     */
    private CustomerCreateEditRepository() {
    }

    // 获取表单模板
    @Override
    public void loadFormJson(String code, String version, final FormJsonModelCallBack loadCallback) {
        // Requests the form template for code and version; when isSuccess is true the data goes to
        // onFormJsonLoaded as a FormJsonModel, otherwise onDataNotAvailable receives the server
        // message, or a fixed default text if the result itself is null.
        CustomerApi.getComponent(code, version, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                FormJsonModel model;
                if (loadCallback != null) {
                    // A null result and an unsuccessful one both land here, and the inner check
                    // uses the server message only when a result object exists; for example,
                    // isSuccess false with msg "no template" gives onDataNotAvailable("no
                    // template").
                    if (result == null || !result.isSuccess()) {
                        if (result != null && !result.isSuccess()) {
                            loadCallback.onDataNotAvailable(result.getMsg());
                        } else {
                            loadCallback.onDataNotAvailable("初始化失败");
                        }
                    } else {
                        // The cast relies on the gateway having already parsed the response body
                        // into a FormJsonModel.
                        model = (FormJsonModel) result.getData();
                        loadCallback.onFormJsonLoaded(model);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // The request itself failed, so the error text is passed on unchanged.
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }

    public void loadDictTypeData(List<CustomerDictParaModel> list, final OnDictTypeDataCallback loadCallback) {
        // Batch-requests dictionary types for the given parameters; a successful result's data is
        // delivered as a LinkedHashMap, and failures follow the same message rules as
        // loadFormJson.
        CustomerApi.batchQueryDictTypes(list, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                if (loadCallback != null) {
                    if (result == null || !result.isSuccess()) {
                        if (result != null && !result.isSuccess()) {
                            loadCallback.onDataNotAvailable(result.getMsg());
                        } else {
                            loadCallback.onDataNotAvailable("初始化失败");
                        }
                    } else {
                        // A raw LinkedHashMap keeps the insertion order of the parsed response,
                        // but its keys and values are untyped here.
                        LinkedHashMap model = (LinkedHashMap) result.getData();
                        loadCallback.onDataFinish(model);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }


    // 提交客户信息
    @Override
    public void saveCustomerInfo(Map<String, Object> jsonParas, final SuccessLoadCallback loadCallback) {
        // Creates a potential customer through addPotCustInfo; on success only the server message,
        // not any data, reaches onDataFinish.
        CustomerApi.addPotCustInfo(jsonParas, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                if (loadCallback != null) {
                    if (result == null || !result.isSuccess()) {
                        if (result != null && !result.isSuccess()) {
                            loadCallback.onDataNotAvailable(result.getMsg());
                        } else {
                            loadCallback.onDataNotAvailable("保存失败");
                        }
                    } else {
                        loadCallback.onDataFinish(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }

    // 提交客户信息
    @Override
    public void saveCustomerDetail(Map<String, Object> jsonParas, final SuccessLoadCallback loadCallback) {
        // Same flow as saveCustomerInfo, but the request goes through addCustInfo instead of
        // addPotCustInfo.
        CustomerApi.addCustInfo(jsonParas, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                if (loadCallback != null) {
                    if (result == null || !result.isSuccess()) {
                        if (result != null && !result.isSuccess()) {
                            loadCallback.onDataNotAvailable(result.getMsg());
                        } else {
                            loadCallback.onDataNotAvailable("保存失败");
                        }
                    } else {
                        loadCallback.onDataFinish(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }

    // 提交修改的客户信息
    @Override
    public void updateCustomer(final Map<String, Object> jsonParas, final SuccessLoadCallback loadCallback) {
        // Sends the edited fields through updatePotCustInfo; a null or unsuccessful result yields
        // the server message or a fixed update-failed text, and success passes the server message
        // to onDataFinish.
        CustomerApi.updatePotCustInfo(jsonParas, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                if (loadCallback != null) {
                    if (result == null || !result.isSuccess()) {
                        if (result != null && !result.isSuccess()) {
                            loadCallback.onDataNotAvailable(result.getMsg());
                        } else {
                            loadCallback.onDataNotAvailable("更新失败");
                        }
                    } else {
                        loadCallback.onDataFinish(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }

    // 提交修改的客户信息
    @Override
    public void updateCustomerDetail(final Map<String, Object> jsonParas, final SuccessLoadCallback loadCallback) {
        // Counterpart of updateCustomer that goes through updateCustInfo; result handling is
        // identical.
        CustomerApi.updateCustInfo(jsonParas, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                if (loadCallback != null) {
                    if (result == null || !result.isSuccess()) {
                        if (result != null && !result.isSuccess()) {
                            loadCallback.onDataNotAvailable(result.getMsg());
                        } else {
                            loadCallback.onDataNotAvailable("更新失败");
                        }
                    } else {
                        loadCallback.onDataFinish(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }

    // 获取待更新客户信息
    @Override
    public void loadPotentialDetail(long potId, final EditPotentialDataLoadCallback loadCallback) {
        // Fetches the potential customer by potId. Unlike the save methods, a null result is not
        // treated as an error but reaches onPotentialDetailLoaded(null), so the callback must
        // accept a null model.
        CustomerApi.queryPotCustDetail(potId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                if (loadCallback != null) {
                    if (result == null) {
                        loadCallback.onPotentialDetailLoaded(null);
                    } else if (result != null && result.isSuccess()) {
                        PotentialDetailModel model = (PotentialDetailModel) result.getData();
                        loadCallback.onPotentialDetailLoaded(model);
                    } else {
                        // A result exists but isSuccess is false, so the server message goes to
                        // onDataNotAvailable.
                        loadCallback.onDataNotAvailable(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }

    // 获取待更新采购信息
    @Override
    public void loadOfficialDetail(long pid, final EditOfficialDataLoadCallback loadCallback) {
        // Same three-way handling as loadPotentialDetail, applied to queryCustDetail: a null
        // result gives onDetailLoaded(null), success gives the cast OfficialDetailModel, and
        // anything else gives the server message.
        CustomerApi.queryCustDetail(pid, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                if (loadCallback != null) {
                    if (result == null) {
                        loadCallback.onDetailLoaded(null);
                    } else if (result != null && result.isSuccess()) {
                        OfficialDetailModel model = (OfficialDetailModel) result.getData();
                        loadCallback.onDetailLoaded(model);
                    } else {
                        loadCallback.onDataNotAvailable(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }

    // 联系人接口
    @Override
    public void saveCustomerContact(Map<String, Object> map, final SuccessLoadCallback loadCallback) {
        // Posts contact data through addPurchasePros; null or failed results yield the server
        // message or a fixed save-failed text, and success yields the server message.
        CustomerApi.addPurchasePros(map, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                if (loadCallback != null) {
                    if (result == null || !result.isSuccess()) {
                        if (result != null && !result.isSuccess()) {
                            loadCallback.onDataNotAvailable(result.getMsg());
                        } else {
                            loadCallback.onDataNotAvailable("保存失败");
                        }
                    } else {
                        loadCallback.onDataFinish(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }

    // 获取枚举类型数据接口
    @Override
    public void loadEnumData(List<String> codes, final CreateEditEnumDataLoadCallback loadCallback) {
        // Queries dictionaries for the given codes. Here a null result is reported as an error
        // with a fixed message instead of being passed on as null, and success delivers the raw,
        // untyped List.
        CustomerApi.queryDicts(codes, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                if (loadCallback != null) {
                    if (result == null) {
                        loadCallback.onDataNotAvailable("获取表单失败, 暂时无法编辑");
                    } else if (result != null && result.isSuccess()) {
                        List list = (List) result.getData();
                        loadCallback.onDataFinish(list);
                    } else {
                        loadCallback.onDataNotAvailable(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }

    // 联系方式查重接口
    @Override
    public void checkSimpleRepeat(List<CustomerContactCheckModel> list, final CheckSimpleRepeatLoadCallback loadCallback) {
        // Checks the contact entries for duplicates through querySimplePotCustByContactWay;
        // success passes the data as a CustomerSimpleContactResultModel to onCheckFinish, and a
        // null result reports a fixed check-failed text.
        CustomerApi.querySimplePotCustByContactWay(list, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                if (loadCallback != null) {
                    if (result == null) {
                        loadCallback.onDataNotAvailable("校验失败");
                    } else if (result != null && result.isSuccess()) {
                        CustomerSimpleContactResultModel model = (CustomerSimpleContactResultModel) result.getData();
                        loadCallback.onCheckFinish(model);
                    } else {
                        loadCallback.onDataNotAvailable(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }

    // 联系方式查重接口
    @Override
    public void checkRepeat(List<CustomerContactCheckModel> list, final CheckRepeatLoadCallback loadCallback) {
        // Duplicate check through queryCustByContactWay; unlike checkSimpleRepeat it returns an
        // untyped List through onDataFinish instead of a single model.
        CustomerApi.queryCustByContactWay(list, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                if (loadCallback != null) {
                    if (result == null) {
                        loadCallback.onDataNotAvailable("校验失败");
                    } else if (result != null && result.isSuccess()) {
                        // This local list shadows the list parameter, so inside the callback the
                        // name refers to the response data.
                        List list = (List) result.getData();
                        loadCallback.onDataFinish(list);
                    } else {
                        loadCallback.onDataNotAvailable(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }

    // 客户详情提交
    @Override
    public void saveCustomerExtra(Map<String, Object> map, final SuccessLoadCallback loadCallback) {
        // Sends the map through updatePurchasePros; result handling matches saveCustomerContact.
        CustomerApi.updatePurchasePros(map, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                if (loadCallback != null) {
                    if (result == null || !result.isSuccess()) {
                        if (result != null && !result.isSuccess()) {
                            loadCallback.onDataNotAvailable(result.getMsg());
                        } else {
                            loadCallback.onDataNotAvailable("保存失败");
                        }
                    } else {
                        loadCallback.onDataFinish(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                loadCallback.onDataNotAvailable(errorMsg);
            }
        });
    }

    // 保存自定义字段
    public void submitCustomerFieldList(List<Map<String, Map<String, String>>> jsonParas, final SuccessLoadCallback loadCallback) {
        // Saves custom field values through addPurchaseInfo. Any onSuccess reply reaches
        // onDataFinish with the gateway message without isSuccess being read; only onFailed
        // reports an error, and both paths skip a null callback.
        CustomerApi.addPurchaseInfo(jsonParas, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway reBean = (UniApiResultGateway) data;
                if (loadCallback != null) {
                    loadCallback.onDataFinish(reBean.getMsg());
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (loadCallback != null) {
                    loadCallback.onDataNotAvailable(errorMsg);
                }
            }
        });
    }

    // 保存自定义字段
    public void submitCustomerFieldMap(Map<String, Map<String, String>> jsonParas, final SuccessLoadCallback loadCallback) {
        // Map variant that goes through updatePurchaseInfo; like submitCustomerFieldList it does
        // not read isSuccess, and it null-checks the callback on both paths.
        CustomerApi.updatePurchaseInfo(jsonParas, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway reBean = (UniApiResultGateway) data;
                if (loadCallback != null) {
                    loadCallback.onDataFinish(reBean.getMsg());
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (loadCallback != null) {
                    loadCallback.onDataNotAvailable(errorMsg);
                }
            }
        });
    }

    // 地区数据已缓存时直接返回，否则请求后缓存
    @Override
    public void loadAreaData(final AreaDataLoadCallback loadCallback) {
        // The cache is used only when a list is cached and a callback is given; with a null
        // callback the request is still sent and only refreshes the cache.
        if (areaModels != null && loadCallback != null) {
            loadCallback.onDataFinish(areaModels);
        } else {
            CustomerApi.queryAreaTreeList(new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    UniApiResultGateway reBean = (UniApiResultGateway) data;
                    // Unchecked cast of the response data; rawAreaModels keeps this list, while
                    // callers receive the FormJavaTool.deepCopy result stored in areaModels.
                    rawAreaModels = (List<TwoLevelModel>) reBean.getData();
                    // The cache is set before the callback runs, so a loadAreaData call made from
                    // inside onDataFinish already hits the cache.
                    areaModels = FormJavaTool.deepCopy(rawAreaModels);
                    if (loadCallback != null) {
                        loadCallback.onDataFinish(areaModels);
                    }
                }

                // A failed request leaves areaModels unchanged and invokes no callback, so while
                // areaModels is still null the next call requests again.
                @Override
                public void onFailed(String errorMsg) {

                }
            });
        }
    }
}
