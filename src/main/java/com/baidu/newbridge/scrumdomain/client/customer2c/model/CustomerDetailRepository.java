/*
 * Turns each CustomerApi request into calls on a caller-supplied CustomerDetailSource callback by
 * unpacking the UniApiResultGateway that the request delivers. Callers reach one shared object
 * through getInstance. The only other state is followCategoryCache, which loadFollowCategories
 * checks before making any request and which clearFollowCategoryCache resets. Most loaders share
 * one shape: a null response becomes onDataFinish(null), and a response whose isSuccess is true
 * delivers getData cast to the expected model or List. Any other response sends getMsg to
 * onDataNotAvailable, and onFailed forwards the transport message. Write operations report the
 * response message instead of data, and several methods deliver results without checking
 * isSuccess.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailAireCommendModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerRefundModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DynamicCloseDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowCategoryModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowDegreeSuccessModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialCustomerDetailContactResult;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerApi;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialReceiveDetailModel;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements CustomerDetailSource, so callers can work against that interface while this class
 * supplies the behaviour backed by CustomerApi.
 */
public class CustomerDetailRepository implements CustomerDetailSource {

    /**
     * Holds the single object that getInstance hands out; it stays null until the first call and
     * is never reset in this class.
     */
    private static CustomerDetailRepository instance;

    /**
     * Creates the object on the first call only, so each later call returns that same instance and
     * shares its followCategoryCache.
     */
    public static CustomerDetailRepository getInstance() {
        if (instance == null) {
            instance = new CustomerDetailRepository();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private CustomerDetailRepository() {
    }

    /**
     * Loads a potential customer's base record by id through queryPotCustInfo; on success the
     * callback receives the data as a PotentialReceiveDetailModel.
     */
    @Override
    public void loadPotentialBaseInfo(long id, final PotentialBaseInfoLoadCallback loadCallback) {
        CustomerApi.queryPotCustInfo(id, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                // The cast expects queryPotCustInfo to deliver a UniApiResultGateway; an object of
                // any other type would throw ClassCastException here.
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    // A null response counts as finished with no data, not as a failure, so
                    // onDataFinish must cope with a null model.
                    if (response == null) {
                        loadCallback.onDataFinish(null);
                        return;
                    }
                    // The response is known to be non-null here because of the early return, so
                    // only isSuccess decides between delivering data and delivering the server
                    // message.
                    if (response != null && response.isSuccess()) {
                        loadCallback.onDataFinish((PotentialReceiveDetailModel) response.getData());
                    } else {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                // Transport-level failure: the requester's message is forwarded unchanged through
                // the same onDataNotAvailable used for a server rejection, so the callback sees
                // both cases alike.
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Official-customer counterpart of loadPotentialBaseInfo, with the same null, success and
     * failure handling; it calls queryCustInfo and casts the data to OfficialReceiveDetailModel.
     */
    @Override
    public void loadOfficialBaseInfo(long id, final OfficialBaseInfoLoadCallback loadCallback) {
        CustomerApi.queryCustInfo(id, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response == null) {
                        loadCallback.onDataFinish(null);
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        loadCallback.onDataFinish((OfficialReceiveDetailModel) response.getData());
                    } else {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Fetches the potential customer's dynamic tags through queryPotCustDynamicTag and hands
     * getData to the callback as a CustomerDetailAireCommendModel.
     */
    @Override
    public void loadAireCommend(long id, final AireCommendLoadCallback loadCallback) {
        CustomerApi.queryPotCustDynamicTag(id, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    // There is no isSuccess check here, so the data of an unsuccessful response is
                    // also delivered through onDataFinish.
                    loadCallback.onDataFinish((CustomerDetailAireCommendModel) response.getData());
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Same handling as loadAireCommend, but it reads from queryCustDynamicTag instead of the
     * potential-customer endpoint.
     */
    @Override
    public void loadAireCommendAlternate(long id, final AireCommendLoadCallback loadCallback) {
        CustomerApi.queryCustDynamicTag(id, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    loadCallback.onDataFinish((CustomerDetailAireCommendModel) response.getData());
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Loads purchase records for a customer via queryPurchasePros; the null, success and failure
     * outcomes follow loadPotentialBaseInfo.
     */
    public void loadCloseDealData(long id, final CloseDealDataLoadCallback loadCallback) {
        CustomerApi.queryPurchasePros(id, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response == null) {
                        loadCallback.onDataFinish(null);
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        // The raw cast to List checks no element type, so a wrong element type
                        // only fails later, where the caller reads the items.
                        loadCallback.onDataFinish((List) response.getData());
                    } else {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Loads one page of follow records via queryCustFollowRecList; page is forwarded without
     * validation or adjustment, and the page arrives as a raw List.
     */
    @Override
    public void loadFollowRecords(long id, int page, final FollowRecordLoadCallback loadCallback) {
        CustomerApi.queryCustFollowRecList(id, page, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response == null) {
                        loadCallback.onDataFinish(null);
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        loadCallback.onDataFinish((List) response.getData());
                    } else {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Same handling as loadFollowRecords, but it queries queryCustFollowRecords.
     */
    @Override
    public void loadFollowRecordsAlternate(long id, int page, final FollowRecordLoadCallback loadCallback) {
        CustomerApi.queryCustFollowRecords(id, page, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response == null) {
                        loadCallback.onDataFinish(null);
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        loadCallback.onDataFinish((List) response.getData());
                    } else {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Deletes a follow record by id through deleteCustFollowRec and resolves to one of three
     * outcomes: success, server rejection, or no response.
     */
    @Override
    public void deleteCustomer(long id, final SuccessLoadCallback loadCallback) {
        CustomerApi.deleteCustFollowRec(id, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response != null && response.isSuccess()) {
                        // Any data is ignored on success; onDataFinish receives the server
                        // message, so the caller gets a confirmation text rather than a model.
                        loadCallback.onDataFinish(response.getMsg());
                    } else if (response != null && !response.isSuccess()) {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    } else {
                        // Unlike the loaders, a null response is reported as a failure with a
                        // fixed fallback message rather than as finished with null.
                        loadCallback.onDataNotAvailable("删除失败");
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Same three-way outcome as deleteCustomer, routed to deletePotCustFollowRec.
     */
    @Override
    public void deleteCustomerAlternate(long id, final SuccessLoadCallback loadCallback) {
        CustomerApi.deletePotCustFollowRec(id, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response != null && response.isSuccess()) {
                        loadCallback.onDataFinish(response.getMsg());
                    } else if (response != null && !response.isSuccess()) {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    } else {
                        loadCallback.onDataNotAvailable("删除失败");
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Uploads the file at path through uploadPicture; on success getData is handed to onDataFinish
     * as a String.
     */
    @Override
    public void uploadImage(String path, final ImgUploadLoadCallback loadCallback) {
        CustomerApi.uploadPicture(path, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response == null) {
                        // A null response is a failure here, reported with a fixed message, not a
                        // finished call with null.
                        loadCallback.onDataNotAvailable("上传图片失败");
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        // The cast requires the upload data to be a String; any other type throws
                        // ClassCastException inside onSuccess.
                        loadCallback.onDataFinish((String) response.getData());
                    } else {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Fetches the list of follow-up sub types via querySalerFollowSubTypeList, with no customer
     * id; the null, success and failure cases follow loadPotentialBaseInfo.
     */
    @Override
    public void loadFollowUpSubTypes(final FollowUpSubTypeLoadCallback loadCallback) {
        CustomerApi.querySalerFollowSubTypeList(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response == null) {
                        loadCallback.onDataFinish(null);
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        loadCallback.onDataFinish((List) response.getData());
                    } else {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Creates a follow record for a potential customer via insertPotCustFollowRec, forwarding
     * remark, typeId, picture and followUpDate unchanged. Success yields the server message, and a
     * null response yields a fixed fallback failure message.
     */
    @Override
    public void addFollowRecord(long id, String remark, int typeId, String picture, String followUpDate, final SuccessLoadCallback loadCallback) {
        CustomerApi.insertPotCustFollowRec(id, remark, typeId, picture, followUpDate, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response != null && response.isSuccess()) {
                        loadCallback.onDataFinish(response.getMsg());
                    } else if (response != null && !response.isSuccess()) {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    } else {
                        loadCallback.onDataNotAvailable("新增失败");
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Update counterpart of addFollowRecord using updatePotCustFollowRec; it has the same three
     * outcomes, with its own fallback message.
     */
    @Override
    public void updateFollowRecord(long id, String remark, int typeId, String picture, String followUpDate, final SuccessLoadCallback loadCallback) {
        CustomerApi.updatePotCustFollowRec(id, remark, typeId, picture, followUpDate, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response != null && response.isSuccess()) {
                        loadCallback.onDataFinish(response.getMsg());
                    } else if (response != null && !response.isSuccess()) {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    } else {
                        loadCallback.onDataNotAvailable("更新失败");
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Same as addFollowRecord, but through the customer endpoint insertCustFollowRec.
     */
    @Override
    public void addCustomerRecord(long id, String remark, int typeId, String picture, String followUpDate, final SuccessLoadCallback loadCallback) {
        CustomerApi.insertCustFollowRec(id, remark, typeId, picture, followUpDate, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response != null && response.isSuccess()) {
                        loadCallback.onDataFinish(response.getMsg());
                    } else if (response != null && !response.isSuccess()) {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    } else {
                        loadCallback.onDataNotAvailable("新增失败");
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Same as updateFollowRecord, but through updateCustFollowRec.
     */
    @Override
    public void updateCustomerRecord(long id, String remark, int typeId, String picture, String followUpDate, final SuccessLoadCallback loadCallback) {
        CustomerApi.updateCustFollowRec(id, remark, typeId, picture, followUpDate, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response != null && response.isSuccess()) {
                        loadCallback.onDataFinish(response.getMsg());
                    } else if (response != null && !response.isSuccess()) {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    } else {
                        loadCallback.onDataNotAvailable("更新失败");
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Sends the whole ids list in a single deletePurchasePros request.
     */
    public void deletePurchasePros(List<Long> ids, final SuccessLoadCallback loadCallback) {
        CustomerApi.deletePurchasePros(ids, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    // Here a null response is treated as finished with a null message, whereas
                    // deleteCustomer reports the same case as a failure.
                    if (response == null) {
                        loadCallback.onDataFinish(null);
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        loadCallback.onDataFinish(response.getMsg());
                    } else {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Loads the potential-customer tag list via queryPotCustTags and passes getData to the
     * callback as a raw List without checking isSuccess.
     */
    @Override
    public void loadQueryTags(final QueryTagsModelLoadCallback loadCallback) {
        CustomerApi.queryPotCustTags(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                // A null response, like a null callback, ends silently: neither onDataFinish nor
                // onDataNotAvailable is called, so a caller waiting on this load gets no signal.
                if (loadCallback == null || response == null) {
                    return;
                }
                List list = (List) response.getData();
                loadCallback.onDataFinish(list);
            }

            @Override
            public void onFailed(String msg) {
                if (loadCallback != null) {
                    loadCallback.onDataNotAvailable(msg);
                }
            }
        });
    }

    /**
     * Same as loadQueryTags, including the silent return on a null response, but it reads from
     * queryCustTags.
     */
    @Override
    public void loadQueryTagsAlternate(final QueryTagsModelLoadCallback loadCallback) {
        CustomerApi.queryCustTags(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback == null || response == null) {
                    return;
                }
                List list = (List) response.getData();
                loadCallback.onDataFinish(list);
            }

            @Override
            public void onFailed(String msg) {
                if (loadCallback != null) {
                    loadCallback.onDataNotAvailable(msg);
                }
            }
        });
    }

    /**
     * Any onSuccess with a response delivers its message as finished, whatever isSuccess reports;
     * a null response is reported as not available.
     */
    @Override
    public void saveCustomerTags(long id, List<Long> tagIdList, List<Long> reletionIdList, final SuccessLoadCallback loadCallback) {
        // Both id lists go to markPotCustTags exactly as given; empty lists are not filtered out
        // here.
        CustomerApi.markPotCustTags(id, tagIdList, reletionIdList, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response != null) {
                        loadCallback.onDataFinish(response.getMsg());
                    } else {
                        loadCallback.onDataNotAvailable(null);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (loadCallback != null) {
                    loadCallback.onDataNotAvailable(msg);
                }
            }
        });
    }

    /**
     * Outcome rules match saveCustomerTags; the request goes to markCustTags with idList and
     * reletionIdList as given.
     */
    @Override
    public void removeCustomerTags(long id, List<Long> idList, List<Long> reletionIdList, final SuccessLoadCallback loadCallback) {
        CustomerApi.markCustTags(id, idList, reletionIdList, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response != null) {
                        loadCallback.onDataFinish(response.getMsg());
                    } else {
                        loadCallback.onDataNotAvailable(null);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (loadCallback != null) {
                    loadCallback.onDataNotAvailable(msg);
                }
            }
        });
    }

    /**
     * When this list is non-null, loadFollowCategories returns it directly without any request,
     * and clearFollowCategoryCache sets it back to null so the next load queries again. It lives
     * on the shared singleton, so every caller sees the same value.
     */
    private List<FollowCategoryModel> followCategoryCache;

    @Override
    public void clearFollowCategoryCache() {
        followCategoryCache = null;
    }

    /**
     * The cache check ignores key: once a list is cached, a call with any key gets that same list,
     * so a caller that changes key needs clearFollowCategoryCache first.
     */
    @Override
    public void loadFollowCategories(String key, final FollowListCategoryLoadCallback loadCallback) {
        if (followCategoryCache != null) {
            // On a cache hit the callback runs before this method returns; on a miss it runs from
            // the request callback instead.
            loadCallback.onDataFinish(followCategoryCache);
            return;
        }
        CustomerApi.queryFollowRecCategoryList(key, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response == null) {
                        loadCallback.onDataFinish(null);
                        return;
                    }
                    // There is no isSuccess check, so any non-null response delivers its data,
                    // even from an unsuccessful request.
                    loadCallback.onDataFinish((List) response.getData());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (loadCallback != null) {
                    loadCallback.onDataNotAvailable(msg);
                }
            }
        });
    }

    /**
     * Loads tags for customerId through queryPotCustTagsByRelId and delivers getData as a raw List
     * without checking isSuccess.
     */
    @Override
    public void loadEditTags(long customerId, final CustomerDetailEditTagsDataLoadCallback loadCallback) {
        CustomerApi.queryPotCustTagsByRelId(customerId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    loadCallback.onDataFinish((List) response.getData());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (loadCallback != null) {
                    loadCallback.onDataNotAvailable(msg);
                }
            }
        });
    }

    /**
     * Same as loadEditTags, but through queryCustTagsByRelId.
     */
    @Override
    public void loadEditTagsAlternate(long customerId, final CustomerDetailEditTagsDataLoadCallback loadCallback) {
        CustomerApi.queryCustTagsByRelId(customerId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    loadCallback.onDataFinish((List) response.getData());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (loadCallback != null) {
                    loadCallback.onDataNotAvailable(msg);
                }
            }
        });
    }

    /**
     * Fetches the latest purchase info via queryLatestPurchaseInfo and passes getData on as a
     * DynamicCloseDetailModel, with no isSuccess check.
     */
    public void loadCloseDealDetail(long customerId, final CloseDealDetailLoadCallback loadCallback) {
        CustomerApi.queryLatestPurchaseInfo(customerId, new BaseRequester.RequestCallback() {

            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    loadCallback.onDataFinish((DynamicCloseDetailModel) response.getData());
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Sends id and reqJson through CustomerApi.deletePurchaseInfo; the response message goes to
     * onDataFinish without an isSuccess check.
     */
    public void submitCustomerInfo(String id, String reqJson, final SuccessLoadCallback loadCallback) {
        CustomerApi.deletePurchaseInfo(id, reqJson, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    loadCallback.onDataFinish(response.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Requests the dictionaries named in list via queryDicts. Success delivers a raw List, and a
     * null response is a failure with a fixed message rather than a null result.
     */
    @Override
    public void loadFollowDegrees(List<String> list, final FollowDegreeLoadCallback loadCallback) {
        CustomerApi.queryDicts(list, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response == null) {
                        loadCallback.onDataNotAvailable("获取跟进程度列表失败");
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        loadCallback.onDataFinish((List) response.getData());
                    } else {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Sends reqJson for customerId through updateFollowUpStatus and passes getData on as a
     * FollowDegreeSuccessModel without consulting isSuccess.
     */
    @Override
    public void updateFollowDegree(String customerId, String reqJson, final UpdateFollowDegreeLoadCallback loadCallback) {
        CustomerApi.updateFollowUpStatus(customerId, reqJson, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    loadCallback.onDataFinish((FollowDegreeSuccessModel) response.getData());
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Sends the whole list of parameter models in one batchQueryDictTypes request; on success the
     * data is cast to LinkedHashMap for the callback.
     */
    @Override
    public void loadDictTypes(List<CustomerDictParaModel> list, final OnDictTypeDataCallback loadCallback) {
        CustomerApi.batchQueryDictTypes(list, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway result = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (result != null && result.isSuccess()) {
                        loadCallback.onDataFinish((LinkedHashMap) result.getData());
                    } else if (result != null && !result.isSuccess()) {
                        loadCallback.onDataNotAvailable(result.getMsg());
                    } else {
                        // A null result is a failure with a fixed fallback message, the same
                        // handling deleteCustomer uses.
                        loadCallback.onDataNotAvailable("初始化失败");
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Marks a potential customer invalid, with markContent, through changePotCustStatusInvalid.
     */
    @Override
    public void changePotCustStatusInvalid(long customerId, String markContent, final ChangePotCustStatusInvalidCallback loadCallback) {
        CustomerApi.changePotCustStatusInvalid(customerId, markContent, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                if (loadCallback != null) {
                    // The response object is never inspected, so the callback learns only that the
                    // request completed, not what the response said.
                    loadCallback.onSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onFailed(msg);
            }
        });
    }

    /**
     * Sends groupId and customerIds to moveGroup and relays the raw response object to the
     * caller's own RequestCallback, leaving unpacking and success checks to that callback.
     */
    @Override
    public void requestRawCustomerData(String groupId, List<String> customerIds, final BaseRequester.RequestCallback callback) {
        CustomerApi.moveGroup(groupId, customerIds, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * Loads marketing clues for a potential customer via queryPotCustMarketingClue; the outcomes
     * follow loadPotentialBaseInfo, with the data as a raw List.
     */
    @Override
    public void loadMarketInformation(long customerId, final CustomerMarketInformation loadCallback) {
        CustomerApi.queryPotCustMarketingClue(customerId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response == null) {
                        loadCallback.onDataFinish(null);
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        loadCallback.onDataFinish((List) response.getData());
                    } else {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Same as loadMarketInformation, but through queryCustMarketingClue.
     */
    @Override
    public void loadMarketInformationAlternate(long customerId, final CustomerMarketInformation loadCallback) {
        CustomerApi.queryCustMarketingClue(customerId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response == null) {
                        loadCallback.onDataFinish(null);
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        loadCallback.onDataFinish((List) response.getData());
                    } else {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Calls queryFollowUpRemind for customerId and on success casts the data to
     * CustomerRefundModel; null-response and failure handling match loadPotentialBaseInfo.
     */
    @Override
    public void loadRefundProgress(long customerId, final CustomerRefundProgressCallback loadCallback) {
        CustomerApi.queryFollowUpRemind(customerId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway response = (UniApiResultGateway) object;
                if (loadCallback != null) {
                    if (response == null) {
                        loadCallback.onDataFinish(null);
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        loadCallback.onDataFinish((CustomerRefundModel) response.getData());
                    } else {
                        loadCallback.onDataNotAvailable(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                loadCallback.onDataNotAvailable(msg);
            }
        });
    }

    /**
     * Loads one page of contact summaries for id, passing pageNum and pageSize through unchanged.
     */
    public void loadOfficialContactList(long id, int pageNum, int pageSize, final OfficialDetailContactListDataLoadCallback callback) {
        CustomerApi.queryContactAbstractList(id, pageNum, pageSize, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                // This response is cast to OfficialCustomerDetailContactResult instead of
                // UniApiResultGateway, and on success the whole result object, not just its data,
                // reaches onDataFinish.
                OfficialCustomerDetailContactResult response = (OfficialCustomerDetailContactResult) object;
                if (callback != null) {
                    if (response == null) {
                        callback.onDataFinish(null);
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        callback.onDataFinish(response);
                    } else {
                        callback.onDataNotAvailable(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                callback.onDataNotAvailable(msg);
            }
        });
    }
}
