/*
 * Serves customer lists, filter and sort options, call-out privacy numbers and follow-up records
 * to the customer screens. Each request is forwarded to a static CustomerApi method, and its
 * RequestCallback result is turned into the matching CustomerMainSource callback. One lazily
 * created instance is shared, so the filter and sort lists it caches outlive any single caller.
 * Each filter list has two objects: a source built from the server reply, and a copy handed to
 * callers that the reset methods rebuild from the source. Most success handlers cast the reply to
 * UniApiResultGateway or a result type and pass its data on when isSuccess() holds; otherwise they
 * report the failure. clearAllCaches drops every cached list, so the next load goes to the server
 * again.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.internal.GsonHelper;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.PrivateNumModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerApi;
import com.baidu.topsaler.customui.formmanager.utils.FormJavaTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerRepository implements CustomerMainSource {
    /**
     * Held in a static field and never replaced once set, which is what lets the cached lists
     * below be reused from one call to the next.
     */
    private static CustomerRepository instance;
    /**
     * Each filter list has a source, built from the last successful server reply and never handed
     * out, and a cache, the object callers actually receive. The primary pair is filled by
     * loadFilters and the secondary pair by loadSecondaryFilters.
     */
    private CustomerFilterModel filterSource, filterCache, secondaryFilterSource, secondaryFilterCache;
    /**
     * Sort option lists filled by loadOrderList and loadSecondaryOrderList. Unlike filters they
     * have no separate source, so the cached object itself is what callers get, and only
     * clearAllCaches empties them.
     */
    private CustomerOrderListModel orderList, secondaryOrderList;

    private CustomerRepository() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CustomerRepository getInstance() {
        if (instance == null)
            instance = new CustomerRepository();
        return instance;
    }


    /**
     * 加载隐私号
     */
    @Override
    public void loadPrivateNum(String showNo, String privateNo, int countId, int priType, int bizType, final PrivateNumCallback callback) {
        // Errors reach the caller through onFailed(int, String), which hands the code and message
        // to notifyFailure before running the base handling.
        CustomerApi.queryCallOutPrivateNum(showNo, privateNo, countId, priType, bizType, new BaseRequester.RequestCallback() {
            @Override
            public boolean onFailed(int errno, String errmsg) {
                // Tells the caller of the failure first, then returns whatever the base class
                // decides for this error.
                notifyFailure(errno, errmsg, callback);
                return super.onFailed(errno, errmsg);
            }

            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                // A null reply counts as a load with no number rather than a failure, so
                // onPrivateNumLoaded receives null.
                if (null == result) {
                    callback.onPrivateNumLoaded(null);
                    return;
                }
                // A reply that is not successful goes through notifyFailure with code 0, so
                // onPrivateNumFailed receives null instead of a FailObj, and the server message is
                // not passed on.
                if (null != result && result.isSuccess()) {
                    callback.onPrivateNumLoaded((PrivateNumModel) result.getData());
                } else
                    notifyFailure(0, null, callback);
            }

            // Failures that arrive through this single-message variant produce no callback.
            @Override
            public void onFailed(String errmsg) {
            }

        });


    }


    /**
     * 加载隐私号
     */
    @Override
    public void loadPrivateNumWithRange(String showNo, String privateNo, int countId, int priType, int bizType, int useRangeType, long useRangeVal, final PrivateNumCallback callback) {
        // Handles the reply exactly like loadPrivateNum; only the request differs, carrying
        // useRangeType and useRangeVal as well.
        CustomerApi.updateAndQueryCallOutNum(showNo, privateNo, countId, priType, bizType, useRangeType, useRangeVal, new BaseRequester.RequestCallback() {
            @Override
            public boolean onFailed(int errno, String errmsg) {
                notifyFailure(errno, errmsg, callback);
                return super.onFailed(errno, errmsg);
            }

            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                if (null == result) {
                    callback.onPrivateNumLoaded(null);
                    return;
                }
                if (null != result && result.isSuccess()) {
                    callback.onPrivateNumLoaded((PrivateNumModel) result.getData());
                } else
                    notifyFailure(0, null, callback);
            }

            @Override
            public void onFailed(String errmsg) {
            }

        });

    }


    @Override
    public void loadPrivateNumByPhone(long customerId, String showNo, String customerName, String phone, PrivateNumCallback callback) {
        // Passes phone as showNo and the customer id, as decimal text, as privateNo, with the
        // fixed values 9, 2 and 3 for countId, priType and bizType. For example, customerId 42
        // becomes privateNo "42".
        loadPrivateNum(phone, String.valueOf(customerId), 9, 2, 3, callback);
    }

    @Override
    public void loadPrivateNumByPhoneWithRange(long customerId, String showNo, String customerName, String phone, int useRangeType, long useRangeVal, PrivateNumCallback callback) {
        // Same argument mapping and fixed 9, 2, 3 as loadPrivateNumByPhone, with the range values
        // passed through unchanged.
        loadPrivateNumWithRange(phone, String.valueOf(customerId), 9, 2, 3, useRangeType, useRangeVal, callback);
    }

    @Override
    public void loadPrivateNumByPhoneAlt(long customerId, String showNo, String customerName, String phone, PrivateNumCallback callback) {

        // Same argument mapping as loadPrivateNumByPhone, but with the fixed values 8, 1 and 4.
        loadPrivateNum(phone, String.valueOf(customerId), 8, 1, 4, callback);
    }

    @Override
    public void loadPrivateNumByPhoneAlt2(long customerId, String showNo, String customerName, String phone, PrivateNumCallback callback) {
        // Same argument mapping, with the fixed values 12, 7 and 4.
        loadPrivateNum(phone, String.valueOf(customerId), 12, 7, 4, callback);
    }

    @Override
    public void loadPrivateNumByPhoneAltWithRange(long customerId, String showNo, String customerName, String phone, int useRangeType, long useRangeVal, PrivateNumCallback callback) {

        // Range form of loadPrivateNumByPhoneAlt; it keeps the 8, 1, 4 values and passes the range
        // values through.
        loadPrivateNumWithRange(phone, String.valueOf(customerId), 8, 1, 4, useRangeType, useRangeVal, callback);
    }

    @Override
    public void loadPrivateNumByPhoneAlt2WithRange(long customerId, String showNo, String customerName, String phone, int useRangeType, long useRangeVal, PrivateNumCallback callback) {
        // Range form of loadPrivateNumByPhoneAlt2; it keeps the 12, 7, 4 values and passes the
        // range values through.
        loadPrivateNumWithRange(phone, String.valueOf(customerId), 12, 7, 4, useRangeType, useRangeVal, callback);
    }

    @Override
    public void loadPotentialList(int pageSize, List<CustomerFilterGroupModel.FilterItemBaseModel> filterList, CustomerOrderListModel.OrderModel orderModel, final PotentialListLoadCallback callback) {
        // The reply is cast straight to PotentialCustomerResult, so any other reply type here
        // throws a ClassCastException. A null reply gives onDataLoaded(null), and an unsuccessful
        // one gives onDataNotAvailable with the server message.
        CustomerApi.queryPotCustList(pageSize, filterList, orderModel, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                PotentialCustomerResult result = (PotentialCustomerResult) data;
                if (null == result) {
                    callback.onDataLoaded(null);
                    return;
                }
                if (null != result && result.isSuccess()) {
                    callback.onDataLoaded(result);
                } else
                    callback.onDataNotAvailable(result.getMsg());
            }

            @Override
            public void onFailed(String errmsg) {
                callback.onDataNotAvailable(errmsg);
            }

        });
    }

    @Override
    public void loadPotentialListWithParams(int pageSize, final Map<String, String> actualParams, List<CustomerFilterGroupModel.FilterItemBaseModel> filterList, CustomerOrderListModel.OrderModel orderModel, final PotentialListLoadCallback callback) {
        // actualParams maps a caller key to a field name found in each raw row. The reply is read
        // twice, once as a typed PotentialCustomerResult and once as raw JSON, so fields the model
        // does not declare can still be copied into each row's searchInd map.
        CustomerApi.queryPotCustListWithIndicators(pageSize, actualParams, filterList, orderModel, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway gateway = (UniApiResultGateway) data;
                // Turns the gateway into text with fastjson and parses that text with Gson, so the
                // typed result is built from the same content that the raw rows below are read
                // from.
                PotentialCustomerResult potentialCustomerResult = GsonHelper.fromJson(JSON.toJSONString(gateway), PotentialCustomerResult.class);
                try {
                    // A null gateway leaves jsonArray null, which skips the loop. A reply without
                    // a "dataList" key does the same, because optJSONArray returns null for a
                    // missing key.
                    JSONArray jsonArray = null == gateway ? null : new JSONObject(JSON.toJSONString(gateway.getData())).optJSONArray("dataList");
                    // Row i of the raw array is paired with element i of the parsed list, so both
                    // must keep the server's row order for each searchInd to land on the right
                    // customer.
                    for (int i = 0; null != jsonArray && null != potentialCustomerResult && null != potentialCustomerResult.getDataList() && i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, String> searchInd = new HashMap<>();
                        // The entry's value names the field to read and its key is where the text
                        // is stored. For example, actualParams {"tel": "phoneNum"} with a row
                        // {"phoneNum": "138"} gives searchInd {"tel": "138"}, while an empty or
                        // absent field adds nothing.
                        for (Map.Entry<String, String> entry : actualParams.entrySet()) {
                            if (!TextUtils.isEmpty(jsonObject.optString(entry.getValue()))) {
                                searchInd.put(entry.getKey(), jsonObject.optString(entry.getValue()));
                            }
                        }
                        potentialCustomerResult.getDataList().get(i).setSearchInd(searchInd);
                    }
                } catch (JSONException e) {
                    // A JSONException stops the annotation at the failing row; the result is still
                    // delivered below with the rows done so far.
                    e.printStackTrace();
                }
                // The null and success checks run after annotation, so an unsuccessful result is
                // annotated too before its message is reported.
                if (null == potentialCustomerResult) {
                    callback.onDataLoaded(null);
                    return;
                }
                if (null != potentialCustomerResult && potentialCustomerResult.isSuccess()) {
                    callback.onDataLoaded(potentialCustomerResult);
                } else
                    callback.onDataNotAvailable(potentialCustomerResult.getMsg());
            }

            @Override
            public void onFailed(String errmsg) {
                callback.onDataNotAvailable(errmsg);
            }

        });
    }

    @Override
    public void loadOfficialList(int pageSize, List<CustomerFilterGroupModel.FilterItemBaseModel> filterList, CustomerOrderListModel.OrderModel orderModel, final OfficialListLoadCallback callback) {
        // Same handling as loadPotentialList, but the reply is cast to OfficialCustomerResult and
        // delivered through onListLoaded.
        CustomerApi.queryCustList(pageSize, filterList, orderModel, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                OfficialCustomerResult result = (OfficialCustomerResult) data;
                if (null == result) {
                    callback.onListLoaded(null);
                    return;
                }
                if (null != result && result.isSuccess()) {
                    callback.onListLoaded(result);
                } else
                    callback.onDataNotAvailable(result.getMsg());
            }

            @Override
            public void onFailed(String errmsg) {
                callback.onDataNotAvailable(errmsg);
            }


        });
    }

    @Override
    public void loadOfficialListWithParams(int pageSize, final Map<String, String> actualParams, List<CustomerFilterGroupModel.FilterItemBaseModel> filterList, CustomerOrderListModel.OrderModel orderModel, final OfficialListLoadCallback callback) {
        // Mirrors loadPotentialListWithParams for OfficialCustomerResult. Each parsed row gets a
        // searchInd map built from the raw "dataList" row at the same index, using the same
        // key-to-field mapping.
        CustomerApi.queryCustListWithIndicators(pageSize, actualParams, filterList, orderModel, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway gateway = (UniApiResultGateway) data;
                OfficialCustomerResult officialCustomerResult = GsonHelper.fromJson(JSON.toJSONString(gateway), OfficialCustomerResult.class);
                try {
                    JSONArray jsonArray = null == gateway ? null : new JSONObject(JSON.toJSONString(gateway.getData())).optJSONArray("dataList");
                    for (int i = 0; null != jsonArray && null != officialCustomerResult && null != officialCustomerResult.getDataList() && i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, String> searchInd = new HashMap<>();
                        for (Map.Entry<String, String> entry : actualParams.entrySet()) {
                            if (!TextUtils.isEmpty(jsonObject.optString(entry.getValue()))) {
                                searchInd.put(entry.getKey(), jsonObject.optString(entry.getValue()));
                            }
                        }
                        officialCustomerResult.getDataList().get(i).setSearchInd(searchInd);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (null == officialCustomerResult) {
                    callback.onListLoaded(null);
                    return;
                }
                if (null != officialCustomerResult && officialCustomerResult.isSuccess()) {
                    callback.onListLoaded(officialCustomerResult);
                } else
                    callback.onDataNotAvailable(officialCustomerResult.getMsg());
            }

            @Override
            public void onFailed(String errmsg) {
                callback.onDataNotAvailable(errmsg);
            }


        });
    }


    @Override
    public void loadFilters(final FilterLoadCallback callback) {
        // A cached list is returned at once, without a request. With a null callback the method
        // does nothing at all and does not fill the cache either.
        if (null != callback && null != filterCache) {
            callback.onFilterLoaded(filterCache);
            return;
        }

        if (null != callback) {
            CustomerApi.queryPotCustConditionList(new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    UniApiResultGateway result = (UniApiResultGateway) data;
                    if (null == result) {
                        callback.onFilterLoaded(null);
                        return;
                    }
                    if (null != result && result.isSuccess()) {
                        // The reply data becomes the source, and callers get a copy made by
                        // FormJavaTool.deepCopy, so resetFilterCache can later rebuild the
                        // handed-out list from the source.
                        filterSource = new CustomerFilterModel();
                        // The raw List cast accepts whatever list the reply carries; mismatched
                        // element types only show up when the model's entries are read.
                        filterSource.setmModelList((List) result.getData());
                        filterCache = FormJavaTool.deepCopy(filterSource); // 缓存一份
                        // Later calls receive this same cache object until resetFilterCache or
                        // clearAllCaches replaces it.
                        callback.onFilterLoaded(filterCache);
                    } else
                        callback.onDataNotAvailable(result.getMsg());
                }

                @Override
                public void onFailed(String errmsg) {
                    callback.onDataNotAvailable(errmsg);
                }
            });

        }
    }


    @Override
    public void loadSecondaryFilters(final FilterLoadCallback callback) {
        // Same cache-first rule as loadFilters, using the secondary pair and
        // queryCustConditionList.
        if (null != callback && null != secondaryFilterCache) {
            callback.onFilterLoaded(secondaryFilterCache);
            return;
        }

        if (null != callback) {
            CustomerApi.queryCustConditionList(new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    UniApiResultGateway result = (UniApiResultGateway) data;
                    if (null == result) {
                        callback.onFilterLoaded(null);
                        return;
                    }
                    if (null != result && result.isSuccess()) {
                        secondaryFilterSource = new CustomerFilterModel();
                        secondaryFilterSource.setmModelList((List) result.getData());
                        secondaryFilterCache = FormJavaTool.deepCopy(secondaryFilterSource); // 缓存一份
                        callback.onFilterLoaded(secondaryFilterCache);
                    } else
                        callback.onDataNotAvailable(result.getMsg());
                }

                @Override
                public void onFailed(String errmsg) {
                    callback.onDataNotAvailable(errmsg);
                }
            });

        }
    }

    @Override
    public void loadOrderList(final OrderLoadCallback callback) {
        // The cached sort list is returned directly; only clearAllCaches makes the next call fetch
        // it again.
        if (null != callback && null != orderList) {
            callback.onOrderLoaded(orderList);
            return;
        }
        if (null != callback) {
            CustomerApi.queryPotCustSortedList(new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    UniApiResultGateway result = (UniApiResultGateway) data;
                    if (null == result) {
                        callback.onOrderLoaded(null);
                        return;
                    }
                    if (null != result && result.isSuccess()) {
                        // The list is cached only on success. A null or failed reply returns
                        // before this point and leaves orderList unset, so the next call asks the
                        // server again.
                        orderList = new CustomerOrderListModel();
                        // The unchecked cast trusts the reply data to be a list of OrderModel; a
                        // mismatch only surfaces when its elements are used.
                        orderList.setmOrderModelList((List<CustomerOrderListModel.OrderModel>) result.getData());
                        callback.onOrderLoaded(orderList);
                    } else
                        callback.onDataNotAvailable(result.getMsg());

                }

                @Override
                public void onFailed(String errmsg) {
                    callback.onDataNotAvailable(errmsg);
                }
            });
        }
    }

    @Override
    public void requestOperation(String rightNum, long customerId, String operationType, final SuccessLoadCallback callback) {
        // Only a successful reply passes its message on. A null or unsuccessful reply reports an
        // empty string, so the server's error text does not reach the caller.
        CustomerApi.insertPotCustCallFollowRec(rightNum, customerId, operationType, new BaseRequester.RequestCallback() {

            @Override
            public void onSuccess(Object result) {
                UniApiResultGateway data = (UniApiResultGateway) result;
                if (null != data && data.isSuccess()) {
                    callback.onDataFinish(data.getMsg());
                } else {
                    callback.onDataNotAvailable("");
                }
            }


            @Override
            public void onFailed(String errmsg) {
                callback.onDataNotAvailable(errmsg);
            }
        });

    }

    @Override
    public void requestOperationWithExtra(String rightNum, long customerId, String operationType, String remarkContent, final SuccessLoadCallback callback) {
        // Same reply handling as requestOperation, with the remark text added to the request.
        CustomerApi.insertPotCustRemarkFollowRec(rightNum, customerId, operationType, remarkContent, new BaseRequester.RequestCallback() {

            @Override
            public void onSuccess(Object result) {
                UniApiResultGateway data = (UniApiResultGateway) result;
                if (null != data && data.isSuccess()) {
                    callback.onDataFinish(data.getMsg());
                } else {
                    callback.onDataNotAvailable("");
                }
            }


            @Override
            public void onFailed(String errmsg) {
                callback.onDataNotAvailable(errmsg);
            }
        });
    }

    @Override
    public void requestAltOperation(String rightNum, long contactId, String operationType, final SuccessLoadCallback callback) {
        // Same reply handling as requestOperation, sent through insertCustCallFollowRec with a
        // contact id.
        CustomerApi.insertCustCallFollowRec(rightNum, contactId, operationType, new BaseRequester.RequestCallback() {

            @Override
            public void onSuccess(Object result) {
                UniApiResultGateway data = (UniApiResultGateway) result;
                if (null != data && data.isSuccess()) {
                    callback.onDataFinish(data.getMsg());
                } else {
                    callback.onDataNotAvailable("");
                }
            }


            @Override
            public void onFailed(String errmsg) {
                callback.onDataNotAvailable(errmsg);
            }
        });
    }

    @Override
    public void requestAltOperation2(String rightNum, long contactId, String operationType, final SuccessLoadCallback callback) {
        // Same reply handling as requestOperation, sent through insertContactCallFollowRec with a
        // contact id.
        CustomerApi.insertContactCallFollowRec(rightNum, contactId, operationType, new BaseRequester.RequestCallback() {

            @Override
            public void onSuccess(Object result) {
                UniApiResultGateway data = (UniApiResultGateway) result;
                if (null != data && data.isSuccess()) {
                    callback.onDataFinish(data.getMsg());
                } else {
                    callback.onDataNotAvailable("");
                }
            }


            @Override
            public void onFailed(String errmsg) {
                callback.onDataNotAvailable(errmsg);
            }
        });
    }

    @Override
    public void requestAltOperationWithExtra(String rightNum, long contactId, String operationType, String remarkContent, final SuccessLoadCallback callback) {
        // Same reply handling as requestOperationWithExtra, sent through insertCustRemarkFollowRec
        // with a contact id.
        CustomerApi.insertCustRemarkFollowRec(rightNum, contactId, operationType, remarkContent, new BaseRequester.RequestCallback() {

            @Override
            public void onSuccess(Object result) {
                UniApiResultGateway data = (UniApiResultGateway) result;
                if (null != data && data.isSuccess()) {
                    callback.onDataFinish(data.getMsg());
                } else {
                    callback.onDataNotAvailable("");
                }
            }


            @Override
            public void onFailed(String errmsg) {
                callback.onDataNotAvailable(errmsg);
            }
        });
    }


    @Override
    public void resetFilterCache() {
        // The cache is cleared first, so if no source was ever loaded it stays null and the next
        // loadFilters goes to the server. Otherwise it becomes a fresh copy of the source,
        // replacing the object earlier callers received.
        this.filterCache = null;
        if (null != filterSource)
            filterCache = FormJavaTool.deepCopy(filterSource);
    }

    @Override
    public void resetSecondaryFilterCache() {
        // Same as resetFilterCache, for the secondary filter pair.
        this.secondaryFilterCache = null;
        if (null != secondaryFilterSource)
            secondaryFilterCache = FormJavaTool.deepCopy(secondaryFilterSource);
    }

    @Override
    public void clearAllCaches() {
        // Both the source and the cache of each filter list are dropped, so a later reset has
        // nothing to copy from and the next load fetches from the server.
        this.orderList = null;
        this.secondaryOrderList = null;
        this.filterSource = null;
        this.filterCache = null;
        this.secondaryFilterSource = null;
        this.secondaryFilterCache = null;
    }

    @Override
    public void checkMiddleCallAlert(String showNo, String type, int bizId, final CheckIfShouldShowAlertForMiddleCallLoadCallback callback) {
        // Every path here checks callback for null. Unlike the list loaders, a null reply is
        // reported through onDataNotAvailable("") rather than as a null result. A successful
        // reply's data is cast to Boolean.
        CustomerApi.showHighFrequencyCall(showNo, type, bizId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    UniApiResultGateway result = (UniApiResultGateway) data;
                    if (result.isSuccess()) {
                        if (null != callback)
                            callback.onResult((Boolean) result.getData());
                    } else {
                        if (null != callback)
                            callback.onDataNotAvailable("");
                    }
                } else {
                    if (null != callback)
                        callback.onDataNotAvailable("");
                }
            }

            @Override
            public void onFailed(String errmsg) {
                if (null != callback)
                    callback.onDataNotAvailable(errmsg);
            }
        });
    }

    @Override
    public void markMiddleCallAlertRead(MarkNotAlertForMiddleCallLoadCallback callback) {
        CustomerApi.saveHighFreCallNoRemind(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailed(String errmsg) {
            }
        });
    }

    @Override
    public void batchOperation(List<String> batchArr, final SuccessLoadCallback callback) {
        // A null reply counts as finished, with a null message, rather than as a failure; an
        // unsuccessful reply reports the server message.
        CustomerApi.abandonPotCustList(batchArr, new BaseRequester.RequestCallback() {

            @Override
            public void onSuccess(Object result) {
                UniApiResultGateway data = (UniApiResultGateway) result;
                if (null == data) {
                    callback.onDataFinish(null);
                    return;
                }
                if (null != data && data.isSuccess()) {
                    callback.onDataFinish(data.getMsg());
                } else {
                    callback.onDataNotAvailable(data.getMsg());
                }
            }

            @Override
            public void onFailed(String errmsg) {
                callback.onDataNotAvailable(errmsg);
            }
        });
    }



    @Override
    public void loadSecondaryOrderList(final OrderLoadCallback callback) {
        // Same cache-first rule as loadOrderList, using secondaryOrderList and
        // queryCustSortedList.
        if (null != callback && null != secondaryOrderList) {
            callback.onOrderLoaded(secondaryOrderList);
            return;
        }
        if (null != callback) {
            CustomerApi.queryCustSortedList(new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    UniApiResultGateway result = (UniApiResultGateway) data;
                    if (null == result) {
                        callback.onOrderLoaded(null);
                        return;
                    }
                    if (null != result && result.isSuccess()) {
                        secondaryOrderList = new CustomerOrderListModel();
                        secondaryOrderList.setmOrderModelList((List<CustomerOrderListModel.OrderModel>) result.getData());
                        callback.onOrderLoaded(secondaryOrderList);
                    } else
                        callback.onDataNotAvailable(result.getMsg());

                }

                @Override
                public void onFailed(String errmsg) {
                    callback.onDataNotAvailable(errmsg);
                }
            });
        }
    }

    public void applyPotentialCustomers(List<Long> customerIds, ApplyPotCustsCallback callback) {
        // Without ids or a callback, nothing is sent and no callback runs.
        if (customerIds == null || callback == null) {
            return;
        }
        CustomerApi.applyPotCusts(customerIds, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // Reports fixed success text without inspecting the reply; the failure path
                // likewise replaces errmsg with fixed text.
                callback.onApplyResult("认领成功");
            }

            @Override
            public void onFailed(String errmsg) {
                callback.onApplyResult("认领失败");
            }
        });

    }


    /**
     * Code 0 means "no details": it yields onPrivateNumFailed(null). Any other code, for example
     * 500 with "busy", yields a FailObj carrying 500 and "busy".
     */
    private void notifyFailure(int errno, String errmsg, CustomerMainSource.PrivateNumCallback callback) {
        if (errno != 0) {
            FailObj failObj = new FailObj();
            failObj.setCode(errno);
            failObj.setMsg(errmsg);
            callback.onPrivateNumFailed(failObj);
        } else {
            callback.onPrivateNumFailed(null);
        }
    }
}
