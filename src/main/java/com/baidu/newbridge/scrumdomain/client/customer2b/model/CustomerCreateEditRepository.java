/*
 * Turns customer create, edit and lookup calls into CustomerApi requests and reports each outcome
 * to the caller's load callback. Each method passes an anonymous RequestCallback that casts the
 * response to UniApiResultGateway and sends the success data or message to the matching finish
 * method. A failed result, a null result or a request failure goes to onDataNotAvailable with the
 * server message or a fixed text. The shared instance from getInstance also caches the area and
 * industry trees after their first load, so later calls answer without a request.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerSimpleContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.PotentialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.CustomerApi;
import com.baidu.topsaler.customui.formmanager.utils.FormJavaTool;

import java.util.List;
import java.util.Map;

/**
 * 客户仓库
 */
public class CustomerCreateEditRepository implements CustomerCreateEditSource {

    /**
     * Created on the first getInstance call and reused afterwards, so the cached area and industry
     * lists last as long as this instance.
     */
    private static CustomerCreateEditRepository instance;

    private CustomerCreateEditRepository() {
    }

    public static CustomerCreateEditRepository getInstance() {
        if (instance == null) {
            instance = new CustomerCreateEditRepository();
        }
        return instance;
    }

    /**
     * Creates a potential customer. On success the callback receives the gateway message rather
     * than any returned data.
     */
    @Override
    public void saveCustomer(Map<String, Object> paramsMap, SuccessLoadCallback callback) {
        CustomerApi.addPotentialCustomer(paramsMap, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                UniApiResultGateway resultGateway = (UniApiResultGateway) obj;
                if (callback != null) {
                    if (resultGateway != null && resultGateway.isSuccess()) {
                        callback.onDataFinish(resultGateway.getMsg());
                    } else if (resultGateway != null && !resultGateway.isSuccess()) {
                        callback.onDataNotAvailable(resultGateway.getMsg());
                    } else {
                        callback.onDataNotAvailable("保存失败");
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                callback.onDataNotAvailable(errorMsg);
            }
        });

    }

    /**
     * Despite the add name, this creates an official customer; saveCustomer is the
     * potential-customer counterpart.
     */
    @Override
    public void addCustomer(Map<String, Object> paramsMap, SuccessLoadCallback callback) {
        CustomerApi.addOfficialCustomer(paramsMap, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                UniApiResultGateway resultGateway = (UniApiResultGateway) obj;
                if (callback != null) {
                    if (resultGateway != null && resultGateway.isSuccess()) {
                        callback.onDataFinish(resultGateway.getMsg());
                    } else if (resultGateway != null && !resultGateway.isSuccess()) {
                        callback.onDataNotAvailable(resultGateway.getMsg());
                    } else {
                        callback.onDataNotAvailable("保存失败");
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                callback.onDataNotAvailable(errorMsg);
            }
        });
    }

    /**
     * Updates a potential customer, while modifyCustomer does the same for an official one.
     * Success again forwards only the message.
     */
    @Override
    public void updateCustomer(Map<String, Object> paramsMap, SuccessLoadCallback callback) {
        CustomerApi.updatePotentialCustomer(paramsMap, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                UniApiResultGateway resultGateway = (UniApiResultGateway) obj;
                if (callback != null) {
                    if (resultGateway != null && resultGateway.isSuccess()) {
                        callback.onDataFinish(resultGateway.getMsg());
                    } else if (resultGateway != null && !resultGateway.isSuccess()) {
                        callback.onDataNotAvailable(resultGateway.getMsg());
                    } else {
                        callback.onDataNotAvailable("更新失败");
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                callback.onDataNotAvailable(errorMsg);
            }
        });
    }

    /**
     * Sends the map to the official-customer update request; a null result reports a fixed
     * update-failure text.
     */
    @Override
    public void modifyCustomer(Map<String, Object> paramsMap, SuccessLoadCallback callback) {
        CustomerApi.updateOfficialCustomer(paramsMap, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                UniApiResultGateway resultGateway = (UniApiResultGateway) obj;
                if (callback != null) {
                    if (resultGateway != null && resultGateway.isSuccess()) {
                        callback.onDataFinish(resultGateway.getMsg());
                    } else if (resultGateway != null && !resultGateway.isSuccess()) {
                        callback.onDataNotAvailable(resultGateway.getMsg());
                    } else {
                        callback.onDataNotAvailable("更新失败");
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                callback.onDataNotAvailable(errorMsg);
            }
        });
    }

    @Override
    public void loadPotentialDetail(long id, EditPotentialDataLoadCallback callback) {
        CustomerApi.getPotentialCustomerDetail(id, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                UniApiResultGateway resultGateway = (UniApiResultGateway) obj;
                if (callback != null) {
                    // A null result is delivered as a null detail rather than as an error, so
                    // onDetailLoaded must cope with null.
                    if (resultGateway == null) {
                        callback.onDetailLoaded(null);
                    } else if (resultGateway != null && resultGateway.isSuccess()) {
                        callback.onDetailLoaded((PotentialDetailModel) resultGateway.getData());
                    } else {
                        callback.onDataNotAvailable(resultGateway.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                callback.onDataNotAvailable(errorMsg);
            }
        });
    }

    @Override
    public void loadOfficialData(long id, EditOfficialDataLoadCallback callback) {
        // Same flow as loadPotentialDetail, but it loads an official customer's detail model.
        CustomerApi.getOfficialCustomerDetail(id, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                UniApiResultGateway resultGateway = (UniApiResultGateway) obj;
                if (callback != null) {
                    if (resultGateway == null) {
                        callback.onDetailLoaded(null);
                    } else if (resultGateway != null && resultGateway.isSuccess()) {
                        callback.onDetailLoaded((OfficialDetailModel) resultGateway.getData());
                    } else {
                        callback.onDataNotAvailable(resultGateway.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                callback.onDataNotAvailable(errorMsg);
            }
        });
    }

    /**
     * Requests dictionary data for the given option keys; the data of a successful result is
     * passed on as a raw List.
     */
    @Override
    public void loadEnumData(List<String> options, CreateEditEnumDataLoadCallback callback) {
        CustomerApi.queryDictionaries(options, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                UniApiResultGateway resultGateway = (UniApiResultGateway) obj;
                if (callback != null) {
                    if (resultGateway == null) {
                        // Without a result the caller gets a fixed message instead of the
                        // dictionary data.
                        callback.onDataNotAvailable("获取表单失败, 暂时无法编辑");
                    } else if (resultGateway != null && resultGateway.isSuccess()) {
                        callback.onDataFinish((List) resultGateway.getData());
                    } else {
                        callback.onDataNotAvailable(resultGateway.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                callback.onDataNotAvailable(errorMsg);
            }
        });
    }

    @Override
    public void checkSimpleRepeat(String companyName, CheckSimpleRepeatLoadCallback callback) {
        // Checks a company name against potential customers. Unlike most methods here, the
        // callback is used without a null check, so a callback must be given.
        CustomerApi.checkPotentialCompanyName(companyName, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway resultGateway = (UniApiResultGateway) o;
                // A success result passes its data on. A failed or null result is reported as
                // not available.
                if (resultGateway != null && resultGateway.isSuccess()) {
                    callback.onCheckFinish((CustomerSimpleContactResultModel) resultGateway.getData());
                } else if (resultGateway != null) {
                    callback.onDataNotAvailable(resultGateway.getMsg());
                } else {
                    callback.onDataNotAvailable("查询失败");
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                callback.onDataNotAvailable(errorMsg);
            }
        });
    }

    @Override
    public void checkOfficialRepeat(String companyName, CheckOfficialRepeatLoadCallback callback) {
        // Checks a company name among official customers and reports the Boolean the server
        // returns.
        CustomerApi.checkOfficialCompanyName(companyName, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway resultGateway = (UniApiResultGateway) o;
                // The data is cast to Boolean only for a success result that carries data.
                if (resultGateway != null && resultGateway.isSuccess() && resultGateway.getData() != null) {
                    callback.onDataFinish((Boolean) resultGateway.getData());
                } else if (resultGateway != null && !resultGateway.isSuccess()) {
                    callback.onDataNotAvailable(resultGateway.getMsg());
                } else {
                    // A success result with null data also lands here with the fixed message,
                    // because the first branch requires non-null data.
                    callback.onDataNotAvailable("查询失败");
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                callback.onDataNotAvailable(errorMsg);
            }
        });
    }

    /**
     * areaList is the copy handed to callers and reused on later calls, while rawAreaList keeps
     * the list as the server sent it.
     */
    private List<TwoLevelModel> areaList;
    private List<TwoLevelModel> rawAreaList;

    @Override
    public void loadAreaData(AreaDataLoadCallback callback) {
        // The cache is used only when a callback is given; with a null callback and a filled
        // cache, a new request is still sent.
        if (areaList != null && callback != null) {
            callback.onDataFinish(areaList);
            return;
        }
        CustomerApi.queryAreaTree(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                UniApiResultGateway resultGateway = (UniApiResultGateway) obj;
                rawAreaList = (List<TwoLevelModel>) resultGateway.getData();
                // Callers get the FormJavaTool.deepCopy result, so their changes go to areaList,
                // not rawAreaList, and that same areaList is shared by every later caller.
                areaList = FormJavaTool.deepCopy(rawAreaList);
                if (callback != null) {
                    callback.onDataFinish(areaList);
                }
            }

            // A failure calls nothing, so the callback is never answered; with no cache yet, the
            // next call requests again.
            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * Cached industry copy, filled on the first load and returned on later calls; rawIndustryList
     * keeps the server's list.
     */
    private List<TwoLevelStringModel> industryList;

    private List<TwoLevelStringModel> rawIndustryList;

    @Override
    public void loadIndustryData(IndustryDataLoadCallback callback) {
        // As with areas, a null callback bypasses the cache and triggers a new request.
        if (industryList != null && callback != null) {
            callback.onDataFinish(industryList);
            return;
        }
        CustomerApi.queryAllIndustries(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                UniApiResultGateway resultGateway = (UniApiResultGateway) obj;
                rawIndustryList = (List<TwoLevelStringModel>) resultGateway.getData();
                industryList = FormJavaTool.deepCopy(rawIndustryList);
                if (callback != null) {
                    callback.onDataFinish(industryList);
                }
            }

            // Failures are dropped here too, and the callback gets no reply.
            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * Requests the form JSON for a type id and a detail id, and passes it on as a FormJsonModel on
     * success.
     */
    @Override
    public void loadFormJson(String typeId, String detailId, FormJsonModelCallBack callback) {
        CustomerApi.getComponentJson(typeId, detailId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                if (callback != null) {
                    if (gateway != null && gateway.isSuccess()) {
                        callback.onFormJsonLoaded((FormJsonModel) gateway.getData());
                    } else if (gateway != null && !gateway.isSuccess()) {
                        callback.onDataNotAvailable(gateway.getMsg());
                    } else {
                        // Only a null result reaches this branch, so a fixed
                        // initialization-failure text is reported.
                        callback.onDataNotAvailable("初始化失败");
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                callback.onDataNotAvailable(errorMsg);
            }
        });
    }
}
