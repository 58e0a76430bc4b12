/*
 * Wraps the CRM gateway endpoints for leads ("pot cust") and signed customers in static calls that
 * take a callback. Each call except the picture upload fills a body from its arguments, turns it
 * into a string with a helper from CommonApi, and builds a BridgeRequest for a gateway URL from
 * BridgeGatewayApi.getUrl. It then sets POST, the Gson TypeToken that the reply is parsed into,
 * the shared gateway headers and the caller's callback, and sends the request. The class keeps no
 * state of its own, so calls are independent and can run in any order, and results reach the
 * caller only through the callback. Some calls feed others: the sort fields and filter groups that
 * the sorted-list and condition-list queries return are the same model types that the list queries
 * accept as sort and filter arguments.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c;

import com.alibaba.fastjson.JSONObject;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.FileUploader;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.commonkit.httprequester.pub.ObjRequester;
import com.baidu.newbridge.common.CommonApi;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.scrumdomain.client.customer.model.AdThrowInOfficialModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.AdThrowInPotentialModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.AudioTextModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.AudioUrlModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.BelongerModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CheckAuthModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactCheckModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailAireCommendModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailCloseDealModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFollowUpRecordModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerRefundModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerSimpleContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.client.customer.model.DynamicCloseDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowCategoryModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowDegreeSuccessModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowSubTypeModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.MarketInformation;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialCustomerDetailContactResult;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.PotentialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.PrivateNumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.PrivateNumRequestModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.SubmitModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TagsModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CreateCustModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerAllTagModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerSearchConditionModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.FormJsonModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.OfficialCustomerResult;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.PotentialCustomerResult;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TagModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialReceiveDetailModel;
import com.baidu.newbridge.utils.AccountUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Description:商机
 */

public class CustomerApi extends CommonApi {

    /**
     * Marker for the int that the call-number lookups send as the callee's user type. With SOURCE
     * retention the compiler drops it, so it only labels the parameter and neither checks nor
     * limits the value at compile time or at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface PrivateNumCustomerType {
    }

    /**
     * Marker for the int that the call-number lookups send as the callee's id type. It has SOURCE
     * retention and no elements, so it leaves nothing in the compiled class and any int is
     * accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface PrivateNumCustomerTypeId {
    }

    /**
     * Marker for the business-source code passed to the call-number lookups. Like the other two
     * markers it is kept only in source, so the range of allowed values is enforced by nothing in
     * this class.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface PrivateNumBusinessSource {
    }

    /**
     * 上传图片
     *
     * @param imgPath
     * @param callback
     */
    public static void uploadPicture(String imgPath, final BaseRequester.RequestCallback callback) {
        // The upload URL comes from buildRequestUrl with a path, a prefix and a type argument, not
        // from the getUrl used by every other call here, so this endpoint follows a different URL
        // scheme.
        String url = BridgeGatewayApi.buildRequestUrl("/bizcrm/cust/pic/upload", "/crm/file/", "generic");
        // Content type is set to multipart/form-data because the body is built by FileUploader as
        // a multipart form, not as the JSON string sent by the other calls.
        Map<String, String> headers = ApiHelperGateway.getHeadersWithContentType("multipart/form-data");
        FileUploader uploader = new FileUploader(url);
        // The image goes in a part named "file". The path is wrapped in a File as given, with no
        // check for existence here, so a bad path surfaces only from the uploader or the server.
        uploader.addFilePart("file", new File(imgPath));
        // Login cookies are attached only when generateCookies returns a non-null, non-empty list.
        // With none, the upload still goes out, with just the headers.
        List<Cookie> cookiesList = AccountUtils.generateCookies();
        if (cookiesList != null && cookiesList.size() > 0) {
            uploader.addCookies(cookiesList);
        }
        uploader.addHeaders(headers);
        // The anonymous TypeToken subclass keeps the full generic type UniApiResultGateway<String>
        // despite erasure, so the uploader can parse the reply with a String payload.
        Type serializeType = new TypeToken<UniApiResultGateway<String>>() {
        }.getType();
        uploader.setSerializeType(serializeType);
        //初始化请求回调接口
        uploader.setRequestCallback(new ObjRequester.RequestCallback() {
            @Override
            public void onSuccess(Object ret) {
                callback.onSuccess(ret);
            }

            @Override
            public void onFailed(String errorMsg) {
                callback.onFailed(errorMsg);
            }
        });
        // Sends the upload. The caller gets nothing back from this method and learns the outcome
        // only through the bridged callback set above.
        uploader.request();
    }


    /**
     * 获取商机列表-待跟进
     *
     * @param page
     * @param condList
     * @param callback
     */
    public static void queryPotCustList(int page, List<CustomerFilterGroupModel.FilterItemBaseModel> condList,
                                        CustomerOrderListModel.OrderModel orderModel, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, Object> pageMap = new HashMap<>();
        // The page block pairs the caller's page number with a fixed size of 20. For example, page
        // 3 gives {"currPage":3,"pageSize":20}, so a caller cannot change the page size of this
        // list.
        pageMap.put("currPage", page);
        pageMap.put("pageSize", 20);
        requestParams.put("page", pageMap);
        // Indicators name the fields the server should return for each lead. The list order is
        // kept as an ArrayList, and dotted names such as dynamicLabels.potCustGroup point into a
        // nested label object of each row.
        List<String> indicators = new ArrayList<>();
        indicators.add("potCustId");
        indicators.add("potCustName");
        indicators.add("gender");
        indicators.add("genderDesc");
        indicators.add("mobilePhone");
        indicators.add("telephone");
        indicators.add("userCustNewTag");
        indicators.add("isOwner");
        indicators.add("dynamicLabels.potCustGroup");
        indicators.add("dynamicLabels.followUpDegree");
        indicators.add("dynamicLabels.custOwnerName");
        indicators.add("participateInRebate");
        indicators.add("fulfillRebate");
        indicators.add("tobpotCustSource");
        requestParams.put("indicators", indicators);
        // Sorting is sent only when a sort model is given. The single model is wrapped in a
        // one-element list and converted to JSON. With null, no sorts key is present at all.
        if (orderModel != null) {
            List<CustomerOrderListModel.OrderModel> sorts = new ArrayList<>();
            sorts.add(orderModel);
            requestParams.put("sorts", convertObjectToJson(sorts));
        }
        // Filters are included only when the list is non-null and non-empty. An empty or null list
        // leaves out the conditions key, rather than sending an empty array.
        if (condList != null && condList.size() > 0) {
            requestParams.put("conditions", convertObjectToJson(condList));
        }
        // requestParams is a HashMap, so the order of top-level keys in the resulting body is not
        // fixed. The server must not depend on field order.
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustList");
        BridgeRequest<PotentialCustomerResult> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // The reply is parsed straight into PotentialCustomerResult rather than into a
        // UniApiResultGateway wrapper, so that model itself must match the full reply shape.
        Type serializeType = new TypeToken<PotentialCustomerResult>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        // The caller's callback is attached before request() is called, so it is in place when the
        // call is sent. Every gateway call below keeps the same order.
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 获取商机列表-待跟进
     *
     * @param page
     * @param callback
     */
    public static void queryPotCustListWithIndicators(int page, Map<String, String> indicatorsMap,
                                                      List<CustomerFilterGroupModel.FilterItemBaseModel> condList,
                                                      CustomerOrderListModel.OrderModel orderModel,
                                                      BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("currPage", page);
        pageMap.put("pageSize", 20);
        requestParams.put("page", pageMap);

        // Starts from the same base fields as queryPotCustList, but leaves tobpotCustSource out at
        // this point so that it can be added after the caller's extra fields.
        List<String> indicators = new ArrayList<>();
        indicators.add("potCustId");
        indicators.add("potCustName");
        indicators.add("gender");
        indicators.add("genderDesc");
        indicators.add("mobilePhone");
        indicators.add("telephone");
        indicators.add("userCustNewTag");
        indicators.add("isOwner");
        indicators.add("dynamicLabels.potCustGroup");
        indicators.add("dynamicLabels.followUpDegree");
        indicators.add("dynamicLabels.custOwnerName");
        indicators.add("participateInRebate");
        indicators.add("fulfillRebate");
        // Only the map's values are added as field names; its keys are ignored. Iteration follows
        // the map's own key order, and values that repeat a base field are not removed. For
        // example, {"a":"x"} adds "x" before tobpotCustSource.
        if (indicatorsMap != null && indicatorsMap.size() > 0) {
            for (String key : indicatorsMap.keySet()) {
                indicators.add(indicatorsMap.get(key));
            }
        }
        // Added after the extras, so tobpotCustSource is always the last indicator in this
        // variant.
        indicators.add("tobpotCustSource");
        requestParams.put("indicators", indicators);

        // Here sorts is always an empty list and is always present, unlike queryPotCustList, which
        // leaves the key out when there is no sort.
        requestParams.put("sorts", new ArrayList<>());
        if (condList != null && condList.size() > 0) {
            requestParams.put("conditions", convertObjectToJson(condList));
        }
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustList");
        BridgeRequest<UniApiResultGateway<Object>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // The payload is parsed as a generic Object rather than into PotentialCustomerResult, so
        // any extra fields requested through indicatorsMap stay readable without a model that
        // names them.
        Type serializeType = new TypeToken<UniApiResultGateway<Object>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 获取商机列表-已签约
     *
     * @param page
     * @param condList
     * @param callback
     */
    public static void queryCustList(int page, List<CustomerFilterGroupModel.FilterItemBaseModel> condList,
                                     CustomerOrderListModel.OrderModel orderModel, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("currPage", page);
        pageMap.put("pageSize", 20);
        requestParams.put("page", pageMap);
        // The signed-customer list asks for custId/custName and dynamicLabels.purchaseCommon in
        // place of the lead fields. It has no tobpotCustSource indicator.
        List<String> indicators = new ArrayList<>();
        indicators.add("custId");
        indicators.add("custName");
        indicators.add("gender");
        indicators.add("genderDesc");
        indicators.add("mobilePhone");
        indicators.add("telephone");
        indicators.add("userCustNewTag");
        indicators.add("isOwner");
        indicators.add("dynamicLabels.purchaseCommon");
        indicators.add("dynamicLabels.custOwnerName");
        indicators.add("participateInRebate");
        indicators.add("fulfillRebate");
        requestParams.put("indicators", indicators);
        // Same optional sort handling as the lead list: the key is present only for a non-null
        // model, and then as a one-element JSON list.
        if (orderModel != null) {
            List<CustomerOrderListModel.OrderModel> sorts = new ArrayList<>();
            sorts.add(orderModel);
            requestParams.put("sorts", convertObjectToJson(sorts));
        }
        // Filters for signed customers follow the same rule: the key is left out when there are no
        // conditions.
        if (condList != null && condList.size() > 0) {
            requestParams.put("conditions", convertObjectToJson(condList));
        }

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustList");
        // Parsed directly into OfficialCustomerResult, the signed-customer counterpart of
        // PotentialCustomerResult, again without a UniApiResultGateway wrapper.
        BridgeRequest<OfficialCustomerResult> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<OfficialCustomerResult>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 获取商机列表-已签约
     *
     * @param page
     * @param callback
     */
    public static void queryCustListWithIndicators(int page, Map<String, String> indicatorsMap,
                                                   List<CustomerFilterGroupModel.FilterItemBaseModel> condList,
                                                   CustomerOrderListModel.OrderModel orderModel,
                                                   BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("currPage", page);
        pageMap.put("pageSize", 20);
        requestParams.put("page", pageMap);

        // Same base fields as queryCustList. The caller's extras are appended last, because unlike
        // the lead variant no field follows them.
        List<String> indicators = new ArrayList<>();
        indicators.add("custId");
        indicators.add("custName");
        indicators.add("gender");
        indicators.add("genderDesc");
        indicators.add("mobilePhone");
        indicators.add("telephone");
        indicators.add("userCustNewTag");
        indicators.add("isOwner");
        indicators.add("dynamicLabels.purchaseCommon");
        indicators.add("dynamicLabels.custOwnerName");
        indicators.add("participateInRebate");
        indicators.add("fulfillRebate");
        // Values of indicatorsMap become extra indicators in the map's iteration order. Keys are
        // not sent, and duplicates of base fields are kept.
        if (indicatorsMap != null && indicatorsMap.size() > 0) {
            for (String key : indicatorsMap.keySet()) {
                indicators.add(indicatorsMap.get(key));
            }
        }

        requestParams.put("indicators", indicators);

        // sorts is sent as an empty list on every call of this variant.
        requestParams.put("sorts", new ArrayList<>());
        if (condList != null && condList.size() > 0) {
            requestParams.put("conditions", convertObjectToJson(condList));
        }
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustList");
        BridgeRequest<UniApiResultGateway<Object>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // A generic Object payload, so callers read the extra indicator fields from untyped data.
        Type serializeType = new TypeToken<UniApiResultGateway<Object>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 查询商机可排序字段-待跟进
     *
     * @param callback
     */
    public static void queryPotCustSortedList(BaseRequester.RequestCallback callback) {
        // An empty map is still turned into a body string, so the POST carries a body rather than
        // none.
        Map<String, Object> requestParams = new HashMap<>();

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustSortedList");
        BridgeRequest<UniApiResultGateway<List<CustomerOrderListModel.OrderModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // Each returned OrderModel has the same type that queryPotCustList accepts as its sort
        // argument.
        Type serializeType = new TypeToken<UniApiResultGateway<List<CustomerOrderListModel.OrderModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 查询商机可排序字段-已签约
     *
     * @param callback
     */
    public static void queryCustSortedList(BaseRequester.RequestCallback callback) {
        // Empty body, as in the lead sort-field query, but for the signed-customer list endpoint.
        Map<String, Object> requestParams = new HashMap<>();

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustSortedList");
        BridgeRequest<UniApiResultGateway<List<CustomerOrderListModel.OrderModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // The OrderModel elements returned here match the sort argument of queryCustList.
        Type serializeType = new TypeToken<UniApiResultGateway<List<CustomerOrderListModel.OrderModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 获取商机可筛选条件-已签约
     *
     * @param callback
     */
    public static void queryCustConditionList(BaseRequester.RequestCallback callback) {
        // No filter arguments are needed. The body is built from an empty map.
        Map<String, Object> requestParams = new HashMap<>();

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustConditionList");
        BridgeRequest<UniApiResultGateway<List<CustomerFilterGroupModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // The reply is a list of CustomerFilterGroupModel. Its nested FilterItemBaseModel type is
        // the element type that queryCustList takes as conditions.
        Type serializeType = new TypeToken<UniApiResultGateway<List<CustomerFilterGroupModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 获取商机可筛选条件-待跟进
     *
     * @param callback
     */
    public static void queryPotCustConditionList(BaseRequester.RequestCallback callback) {
        // Lead-side counterpart of the signed-customer condition query, again sent with an empty
        // body.
        Map<String, Object> requestParams = new HashMap<>();

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustConditionList");
        BridgeRequest<UniApiResultGateway<List<CustomerFilterGroupModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // Returns filter groups whose items match the condList type of queryPotCustList.
        Type serializeType = new TypeToken<UniApiResultGateway<List<CustomerFilterGroupModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 新建商机
     *
     * @param params
     * @param callback
     */
    public static void addPotCustInfo(Map<String, Object> params, BaseRequester.RequestCallback callback) {
        // The caller's map is sent as the whole body with no keys added or checked here, so the
        // caller must supply every field the dynamic form needs.
        String paramStr = convertParamBodyString(params);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/dynamic/addPotCustInfo");
        BridgeRequest<UniApiResultGateway<CreateCustModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // A successful create returns a CreateCustModel payload inside the gateway wrapper.
        Type serializeType = new TypeToken<UniApiResultGateway<CreateCustModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 编辑商机
     *
     * @param params
     * @param callback
     */
    public static void updatePotCustInfo(Map<String, Object> params, BaseRequester.RequestCallback callback) {
        // As with create, the caller's map is the entire body. Any id that identifies the lead
        // must already be in it.
        String paramStr = convertParamBodyString(params);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/dynamic/updatePotCustInfo");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // A raw UniApiResultGateway with no payload type, so no model is bound for the reply data.
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 新建客户
     *
     * @param params
     * @param callback
     */
    public static void addCustInfo(Map<String, Object> params, BaseRequester.RequestCallback callback) {
        // Signed-customer create. The caller's map is sent as is and the reply carries a
        // CreateCustModel.
        String paramStr = convertParamBodyString(params);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/dynamic/addCustInfo");
        BridgeRequest<UniApiResultGateway<CreateCustModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<CreateCustModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 编辑客户
     *
     * @param params
     * @param callback
     */
    public static void updateCustInfo(Map<String, Object> params, BaseRequester.RequestCallback callback) {
        // Signed-customer edit. The body is exactly the caller's map, and no typed payload is read
        // from the reply.
        String paramStr = convertParamBodyString(params);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/dynamic/updateCustInfo");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 查询商机详情
     *
     * @param potCustId
     * @param callback
     */
    public static void queryPotCustDetail(long potCustId, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The lead id goes under the generic key "id" as a long, not under potCustId.
        requestParams.put("id", potCustId);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustDetail");
        BridgeRequest<UniApiResultGateway<PotentialDetailModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<PotentialDetailModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 查询客户详情
     *
     * @param custId
     * @param callback
     */
    public static void queryCustDetail(long custId, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The customer id is also sent as "id". The reply is parsed into OfficialDetailModel
        // rather than the lead model.
        requestParams.put("id", custId);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustDetail");
        BridgeRequest<UniApiResultGateway<OfficialDetailModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<OfficialDetailModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 添加购买意向商机
     *
     * @param params
     * @param callback
     */
    public static void addPurchasePros(Map<String, Object> params, BaseRequester.RequestCallback callback) {
        // The purchase-intention record is built wholly by the caller. This method only posts it.
        String paramStr = convertParamBodyString(params);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/addPurchasePros");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 查询字典
     *
     * @param parentKey
     * @param callback
     */
    public static void queryDicts(List<String> parentKey, BaseRequester.RequestCallback callback) {
        // The list of parent keys is handed to convertObjectToParamString directly, not wrapped in
        // a keyed map, so the body is built from the list itself.
        String paramStr = convertObjectToParamString(parentKey);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryDicts");
        BridgeRequest<UniApiResultGateway<List<CustomerEnumModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<List<CustomerEnumModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 查询重复创建商机的客户（简版）
     *
     * @param contactWays
     * @param callback
     */
    public static void querySimplePotCustByContactWay(List<CustomerContactCheckModel> contactWays,
                                                      BaseRequester.RequestCallback callback) {
        // The contact ways are first converted to JSON and then stored under "contactWays". The
        // map is turned into a string with convertObjectToParamString rather than
        // convertParamBodyString, unlike most calls here.
        Object ContactWaysStr = convertObjectToJson(contactWays);
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("contactWays", ContactWaysStr);
        String paramStr = convertObjectToParamString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/querySimplePotCustByContactWay");
        BridgeRequest<UniApiResultGateway<CustomerSimpleContactResultModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // The simple variant returns one CustomerSimpleContactResultModel, while
        // queryCustByContactWay returns a list of result models.
        Type serializeType = new TypeToken<UniApiResultGateway<CustomerSimpleContactResultModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 查询重复创建客户的联系人接口
     *
     * @param contactWays
     * @param callback
     */
    public static void queryCustByContactWay(List<CustomerContactCheckModel> contactWays,
                                             BaseRequester.RequestCallback callback) {
        // Same two-step body as the simple duplicate check: a JSON-converted list under
        // "contactWays", then convertObjectToParamString on the map.
        Object ContactWaysStr = convertObjectToJson(contactWays);
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("contactWays", ContactWaysStr);
        String paramStr = convertObjectToParamString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustByContactWay");
        // The reply is a list, with one CustomerContactResultModel per match.
        BridgeRequest<UniApiResultGateway<List<CustomerContactResultModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<List<CustomerContactResultModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 编辑商机
     *
     * @param params
     * @param callback
     */
    public static void updatePurchasePros(Map<String, Object> params, BaseRequester.RequestCallback callback) {
        // The caller supplies the full update body. Only the endpoint differs from
        // addPurchasePros.
        String paramStr = convertParamBodyString(params);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/updatePurchasePros");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 修改商机的跟进阶段
     *
     * @param dealId         成单id
     * @param followUpStatus 跟进阶段id
     * @param callback
     */
    public static void updateFollowUpStatus(String dealId, String followUpStatus,
                                            BaseRequester.RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The dealId argument is sent under the key "potCustId", so the server reads it as the
        // lead id. followUpStatus goes through unchanged as a string.
        params.put("potCustId", dealId);
        params.put("followUpStatus", followUpStatus);
        String paramStr = convertParamBodyString(params);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/updateFollowUpStatus");
        BridgeRequest<UniApiResultGateway<FollowDegreeSuccessModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // On success the reply carries a FollowDegreeSuccessModel, unlike most write calls here,
        // which bind no payload.
        Type serializeType = new TypeToken<UniApiResultGateway<FollowDegreeSuccessModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 保存商机标签
     *
     * @param customerId
     * @param callback
     */
    public static void savePotCustUserTagRela(long customerId, List<String> tags,
                                              BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // Concatenating with "" sends the id as a string. For example, 42 is sent as "42", not as
        // a number.
        requestParams.put("potCustId", "" + customerId);
        // The tag strings are sent as tagDtoList in the order given. A null list is put into the
        // map as is.
        requestParams.put("tagDtoList", tags);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/savePotCustUserTagRela");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 保存客户标签
     *
     * @param customerId
     * @param callback
     */
    public static void saveCustUserTagRela(long customerId, List<String> tags,
                                           BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The customer id is likewise turned into a string, under the key "custId".
        requestParams.put("custId", "" + customerId);
        requestParams.put("tagDtoList", tags);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/saveCustUserTagRela");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 获取商机标签列表
     *
     * @param tagName
     * @param callback
     */
    public static void selectPotCustUserTagListByTagName(String tagName,
                                                         BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The name filter is passed through unchanged, including null or empty. How the server
        // matches it is not decided here.
        requestParams.put("tagName", tagName);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/selectPotCustUserTagListByTagName");
        BridgeRequest<UniApiResultGateway<TagsModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<TagsModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 获取客户标签列表
     *
     * @param callback
     */
    public static void selectCustUserTagListByTagName(String tagName,
                                                      BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("tagName", tagName);

        String paramStr = convertParamBodyString(requestParams);
        // Same body shape as the lead tag search, posted to the customer tag endpoint, and parsed
        // into the same TagsModel.
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/selectCustUserTagListByTagName");
        BridgeRequest<UniApiResultGateway<TagsModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<TagsModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 查询商机跟进记录列表
     *
     * @param potCustId
     * @param type      跟进类型，小于0时查询全部
     * @param callback
     */
    public static void queryCustFollowRecList(long potCustId, int type,
                                              BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("relId", potCustId);
        // A negative type leaves out "category", which queries every type. For example, type -1
        // gives a body with only relId, and type 2 adds "category":2. Zero counts as a real
        // category.
        if (type >= 0) {
            requestParams.put("category", type);
        }

        String paramStr = convertParamBodyString(requestParams);
        // The lead id travels as "relId", the relation key this follow-record endpoint uses.
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/potCustFollowRecQuery");
        BridgeRequest<UniApiResultGateway<List<CustomerDetailFollowUpRecordModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<List<CustomerDetailFollowUpRecordModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 客户详情---成交 购买详情列表
     *
     * @param custId
     * @param callback
     */
    public static void queryPurchasePros(long custId,
                                         BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The customer id is nested as baseInfo.id rather than sent at the top level. For example,
        // 7 gives {"baseInfo":{"id":7}}.
        Map<String, Object> baseInfoMap = new HashMap<>();
        baseInfoMap.put("id", custId);
        requestParams.put("baseInfo", baseInfoMap);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryPurchasePros");
        BridgeRequest<UniApiResultGateway<List<CustomerDetailCloseDealModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<List<CustomerDetailCloseDealModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 客户详情---查询商机动态标签
     *
     * @param potCustId
     * @param callback
     */
    public static void queryPotCustDynamicTag(long potCustId,
                                              BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // This endpoint takes the lead id under "potCustId".
        requestParams.put("potCustId", potCustId);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustDynamicTag");
        BridgeRequest<UniApiResultGateway<CustomerDetailAireCommendModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<CustomerDetailAireCommendModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 客户详情---查询客户动态标签
     *
     * @param custId
     * @param callback
     */
    public static void queryCustDynamicTag(long custId,
                                           BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The customer variant uses "custId" and parses the same CustomerDetailAireCommendModel.
        requestParams.put("custId", custId);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustDynamicTag");
        BridgeRequest<UniApiResultGateway<CustomerDetailAireCommendModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<CustomerDetailAireCommendModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 获取商机表单配置
     *
     * @param custId
     * @param callback
     */
    public static void queryPotCustInfo(long custId, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("id", custId);
        // formDefFlag is always true here, so every request of this form query carries the flag
        // together with the id.
        requestParams.put("formDefFlag", true);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/dynamic/queryPotCustInfo");
        BridgeRequest<UniApiResultGateway<PotentialReceiveDetailModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<PotentialReceiveDetailModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 获取客户表单配置
     *
     * @param custId
     * @param callback
     */
    public static void queryCustInfo(long custId, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("id", custId);
        // Same id and flag as the lead form query. The reply is parsed into
        // OfficialReceiveDetailModel instead.
        requestParams.put("formDefFlag", true);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/dynamic/queryCustInfo");
        BridgeRequest<UniApiResultGateway<OfficialReceiveDetailModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<OfficialReceiveDetailModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 客户详情---query商机推广地
     *
     * @param potCustId
     * @param callback
     */
    public static void queryPotCustPromotionInfo(long potCustId,
                                                 BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The lead id is sent under the generic "id" key.
        requestParams.put("id", potCustId);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustPromotionInfo");
        BridgeRequest<UniApiResultGateway<AdThrowInPotentialModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<AdThrowInPotentialModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 客户详情---query正式客户推广地
     *
     * @param potCustId
     * @param callback
     */
    public static void queryCustPromotionInfo(long potCustId,
                                              BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // Despite the parameter name, the value is used as the id for the signed-customer
        // promotion endpoint and parsed into AdThrowInOfficialModel.
        requestParams.put("id", potCustId);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustPromotionInfo");
        BridgeRequest<UniApiResultGateway<AdThrowInOfficialModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<AdThrowInOfficialModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 查询正式客户跟进记录列表
     *
     * @param custId
     * @param type      跟进类型，小于0时查询全部
     * @param callback
     */
    public static void queryCustFollowRecords(long custId, int type,
                                              BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("relId", custId);
        // Same category rule as the lead record list: a negative type sends no category and
        // selects all, while zero or above filters on that value.
        if (type >= 0) {
            requestParams.put("category", type);
        }

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/custFollowRecQuery");
        BridgeRequest<UniApiResultGateway<List<CustomerDetailFollowUpRecordModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<List<CustomerDetailFollowUpRecordModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 删除正式客户跟进记录列表
     *
     * @param recordId 跟进记录id
     * @param callback
     */
    public static void deleteCustFollowRec(long recordId,
                                           BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // Only the record id is sent. Deleting has no customer id, so the record id alone
        // identifies the row.
        requestParams.put("id", recordId);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/custFollowRecDelete");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 删除商机跟进记录列表
     *
     * @param recordId 跟进记录id
     * @param callback
     */
    public static void deletePotCustFollowRec(long recordId,
                                              BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The lead-side delete mirrors the customer one, with just the record id under "id".
        requestParams.put("id", recordId);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/potCustFollowRecDelete");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 新建商机跟进记录
     *
     * @param potCustId  商机id
     * @param title      跟进内容
     * @param followType 跟进小类型
     * @param remark     跟进备注
     * @param recordId   bos key
     * @param callback
     */
    public static void insertPotCustFollowRec(long potCustId, String title,
                                              int followType, String remark, String recordId,
                                              BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The lead id is sent as relId. title, subType, remark and bosKey are passed through
        // unchanged, including nulls.
        requestParams.put("relId", potCustId);
        requestParams.put("title", title);
        // The int follow type is sent under the key "subType".
        requestParams.put("subType", followType);
        requestParams.put("remark", remark);
        // The recordId argument is sent under "bosKey", not as a record id.
        requestParams.put("bosKey", recordId);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/potCustFollowRecInsert");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 商机跟进记录编辑
     *
     * @param recordId   当前记录id
     * @param title      跟进内容
     * @param followType 跟进小类型
     * @param remark     跟进备注
     * @param bosKey     bos key
     * @param callback
     */
    public static void updatePotCustFollowRec(long recordId, String title,
                                              int followType, String remark, String bosKey,
                                              BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // Editing identifies the record by "id" and otherwise sends the same fields as the insert,
        // including bosKey.
        requestParams.put("id", recordId);
        requestParams.put("title", title);
        requestParams.put("subType", followType);
        requestParams.put("remark", remark);
        requestParams.put("bosKey", bosKey);

        String paramStr = convertParamBodyString(requestParams);
        // The path spelling "Udpate" is part of the endpoint name the server answers to, so it
        // must stay as written.
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/potCustFollowRecUdpate");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 正式客户跟进记录编辑
     *
     * @param recordId   当前记录id
     * @param title      跟进内容
     * @param followType 跟进小类型
     * @param remark     跟进备注
     * @param bosKey     bos key（未提交）
     * @param callback
     */
    public static void updateCustFollowRec(long recordId, String title,
                                           int followType, String remark, String bosKey,
                                           BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The body carries id, title, subType and remark.
        requestParams.put("id", recordId);
        requestParams.put("title", title);
        requestParams.put("subType", followType);
        requestParams.put("remark", remark);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/custFollowRecUdpate");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 删除购买意向商机
     *
     * @param ids
     * @param callback
     */
    public static void deletePurchasePros(List<Long> ids,
                                          BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // Each id becomes its own {"id": n} object. For example, [5, 9] gives purchasePros
        // [{"id":5},{"id":9}].
        List<Map<String, Object>> idMapList = new ArrayList<>();
        // A null or empty id list still sends purchasePros as an empty array.
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                // Unboxing to long throws a NullPointerException if the list holds a null element,
                // before any request is built.
                long id = ids.get(i);
                Map<String, Object> map = new HashMap<>();
                map.put("id", id);
                idMapList.add(map);
            }
        }
        requestParams.put("purchasePros", idMapList);
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/deletePurchasePros");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 新建客户跟进记录
     *
     * @param potCustId  客户id
     * @param title      跟进内容
     * @param followType 跟进小类型
     * @param remark     跟进备注
     * @param recordId   bos key
     * @param callback
     */
    public static void insertCustFollowRec(long potCustId, String title,
                                           int followType, String remark, String recordId,
                                           BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // Although the parameter is named potCustId, the value here is the customer id, sent as
        // relId to the customer record endpoint.
        requestParams.put("relId", potCustId);
        requestParams.put("title", title);
        requestParams.put("subType", followType);
        requestParams.put("remark", remark);
        requestParams.put("bosKey", recordId);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/custFollowRecInsert");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 查询待跟进商机标签列表
     *
     * @param callback
     */
    public static void queryPotCustTags(BaseRequester.RequestCallback callback) {
        // The tag type list holds the single type POT_CUST_TAG, so only lead tags are requested.
        List<String> types = new ArrayList<>();
        types.add("POT_CUST_TAG");
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("tagTypes", types);

        String paramStr = convertParamBodyString(requestParams);
        // Lead and customer tag queries share this endpoint and differ only in the tagTypes value.
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryTags");
        BridgeRequest<UniApiResultGateway<List<CustomerAllTagModel.CustomerTagTypeModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<List<CustomerAllTagModel.CustomerTagTypeModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 查询已签约客户标签列表
     *
     * @param callback
     */
    public static void queryCustTags(BaseRequester.RequestCallback callback) {
        // Same endpoint as queryPotCustTags, with the single type CUST_TAG.
        List<String> types = new ArrayList<>();
        types.add("CUST_TAG");
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("tagTypes", types);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryTags");
        BridgeRequest<UniApiResultGateway<List<CustomerAllTagModel.CustomerTagTypeModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<List<CustomerAllTagModel.CustomerTagTypeModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 保存商机标签
     *
     * @param id
     * @param addTagIds
     * @param cancelTagIds
     * @param callback
     */
    public static void markPotCustTags(long id, List<Long> addTagIds,
                                       List<Long> cancelTagIds, BaseRequester.RequestCallback callback) {
        Map<String, Object> addTagsMap = new HashMap<>();
        // Both the add and the cancel blocks carry the type POT_CUST_TAG, so the server applies
        // both lists to lead tags.
        addTagsMap.put("tagType", "POT_CUST_TAG");
        // A null or empty add list becomes an empty array, so tagIds is always present. For
        // example, add null and cancel [3] sends addTags.tagIds [] and cancelTags.tagIds [3].
        if (addTagIds != null && addTagIds.size() > 0) {
            addTagsMap.put("tagIds", addTagIds);
        } else {
            addTagsMap.put("tagIds", new ArrayList<>());
        }
        Map<String, Object> cancelTagsMap = new HashMap<>();
        cancelTagsMap.put("tagType", "POT_CUST_TAG");
        // The cancel list follows the same rule: null or empty becomes an empty array.
        if (cancelTagIds != null && cancelTagIds.size() > 0) {
            cancelTagsMap.put("tagIds", cancelTagIds);
        } else {
            cancelTagsMap.put("tagIds", new ArrayList<>());
        }

        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("addTags", addTagsMap);
        requestParams.put("cancelTags", cancelTagsMap);
        // The lead id is sent as markId. Adding and removing tags happen in one request rather
        // than in two calls.
        requestParams.put("markId", id);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/markTags");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 保存客户标签
     *
     * @param id
     * @param addTagIds
     * @param cancelTagIds
     * @param callback
     */
    public static void markCustTags(long id, List<Long> addTagIds,
                                    List<Long> cancelTagIds, BaseRequester.RequestCallback callback) {
        Map<String, Object> addTagsMap = new HashMap<>();
        // Same add/cancel shape as markPotCustTags, with the tag type CUST_TAG in both blocks,
        // posted to the shared markTags endpoint.
        addTagsMap.put("tagType", "CUST_TAG");
        if (addTagIds != null && addTagIds.size() > 0) {
            addTagsMap.put("tagIds", addTagIds);
        } else {
            addTagsMap.put("tagIds", new ArrayList<>());
        }
        Map<String, Object> cancelTagsMap = new HashMap<>();
        cancelTagsMap.put("tagType", "CUST_TAG");
        // A null or empty cancel list is sent as an empty tagIds array.
        if (cancelTagIds != null && cancelTagIds.size() > 0) {
            cancelTagsMap.put("tagIds", cancelTagIds);
        } else {
            cancelTagsMap.put("tagIds", new ArrayList<>());
        }

        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("addTags", addTagsMap);
        requestParams.put("cancelTags", cancelTagsMap);
        requestParams.put("markId", id);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/markTags");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 查询商机打标
     *
     * @param id         商机id
     * @param callback
     */
    public static void queryPotCustTagsByRelId(long id, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The lead id is sent as markId with the type POT_CUST_TAG, matching how markPotCustTags
        // labels the same tags.
        requestParams.put("markId", id);
        requestParams.put("tagType", "POT_CUST_TAG");

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryTagsByRelId");
        BridgeRequest<UniApiResultGateway<List<TagModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<List<TagModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 查询客户打标
     *
     * @param id       客户id
     * @param callback
     */
    public static void queryCustTagsByRelId(long id, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The customer lookup uses the same endpoint, with tagType CUST_TAG.
        requestParams.put("markId", id);
        requestParams.put("tagType", "CUST_TAG");

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryTagsByRelId");
        BridgeRequest<UniApiResultGateway<List<TagModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<List<TagModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 查询商机及客户分组信息
     * @param callback
     */
    public static void queryGroupAll(BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryGroupAll");
        // The payload is left as a fastjson JSONObject rather than a model, so the caller reads
        // the group structure by key.
        BridgeRequest<UniApiResultGateway<JSONObject>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<JSONObject>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 查询跟进记录列分类表
     *
     * @param refType 关联类型
     * @param callback
     */
    public static void queryFollowRecCategoryList(String refType, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The refType argument is sent under the key "relType".
        requestParams.put("relType", refType);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/followRecCategoryList");
        BridgeRequest<UniApiResultGateway<List<FollowCategoryModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<List<FollowCategoryModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 查询销售跟进小类型列表
     *
     * @param callback
     */
    public static void querySalerFollowSubTypeList(BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();

        String paramStr = convertParamBodyString(requestParams);
        // An empty body. The reply lists FollowSubTypeModel entries, whose values the
        // follow-record calls send as subType.
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/followRecSalerGenSubTypeList");
        BridgeRequest<UniApiResultGateway<List<FollowSubTypeModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<List<FollowSubTypeModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 查询转移客户客户经理列表
     *
     * @param callback
     */
    public static void queryUserManageIds(BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryUserManageIds");
        // Returns BelongerModel entries, from which a new owner id for the transfer calls can be
        // chosen.
        BridgeRequest<UniApiResultGateway<List<BelongerModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<List<BelongerModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 正式客户转移
     *
     * @param userId   归属人
     * @param custIds  客户id列表
     * @param callback
     */
    public static void updateCustsOwner(String userId, List<String> custIds, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The new owner id goes under "transferId" and the customers under "custIds", in the order
        // given.
        requestParams.put("transferId", userId);
        requestParams.put("custIds", custIds);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/updateCustsOwner");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 商机转移
     *
     * @param userId   归属人
     * @param potCustIds  商机id列表
     * @param callback
     */
    public static void updatePotCustsOwner(String userId, List<String> potCustIds, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // Same body as the customer transfer, with the list under "potCustIds" and a different
        // endpoint.
        requestParams.put("transferId", userId);
        requestParams.put("potCustIds", potCustIds);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/updatePotCustsOwner");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 移动到分组
     *
     * @param groupId  分组id
     * @param potCustIdList  商机id列表
     * @param callback
     */
    public static void moveGroup(String groupId, List<String> potCustIdList, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // Both the group id and the lead ids are sent as strings, under groupId and potCustIdList.
        requestParams.put("groupId", groupId);
        requestParams.put("potCustIdList", potCustIdList);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/moveGroup");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 商机批量放弃
     *
     * @param potCustIds  商机id列表
     * @param callback
     */
    public static void abandonPotCustList(List<String> potCustIds, BaseRequester.RequestCallback callback) {
        // The id list is handed to convertObjectToParamString with no wrapping map, so the body is
        // built from the list alone.
        String paramStr = convertObjectToParamString(potCustIds);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/abandonPotCustList");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 双呼提交
     *
     * @param callback
     */
    public static void submitBothEndCall(boolean openPrivacyCall, Long bindRelId, String callerNum, String calleeNum,
                                         BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("openPrivacyCall", openPrivacyCall);// 是否开启隐私保护
        // bindRelId is a boxed Long, so null is accepted and placed in the map unchanged.
        requestParams.put("bindRelId", bindRelId);// 被呼人Id
        requestParams.put("callerNum", callerNum);// 主叫号码
        requestParams.put("calleeNum", calleeNum);// 被叫号码

        // This call uses convertParamBodyStrings, a different inherited helper from the
        // convertParamBodyString used by most calls, so its body format follows that helper.
        String paramStr = convertParamBodyStrings(requestParams);
        String url = BridgeGatewayApi.getUrl("/call/bothend/submit");
        BridgeRequest<UniApiResultGateway<SubmitModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<SubmitModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 查询线路号码
     *
     * @param callback
     */
    public static void queryCallOutPrivateNum(String calleeNum,
                                              String calleeUserId,
                                              @PrivateNumCustomerTypeId int calleeUserIdType,
                                              @PrivateNumCustomerType int calleeUserType,
                                              @PrivateNumBusinessSource int bizSource,
                                              BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();

        // The request model carries the callee number here, and a callee entry is added below.
        PrivateNumRequestModel model = new PrivateNumRequestModel();// 被叫号码
        model.setCalleeNum(calleeNum);

        // Caller user type 3 and caller id type 7 are fixed, so every lookup from here sends the
        // same caller identity values.
        model.setCallerUserType(3);// 主叫人类型
        model.setCallerUserIdType(7);

        model.setBizSource(bizSource);// 业务来源码值

        // A single callee entry is built from the arguments and placed in a one-element list.
        PrivateNumRequestModel.CalleeModel callee = new PrivateNumRequestModel.CalleeModel();
        callee.calleeUserId = calleeUserId;
        callee.calleeUserIdType = calleeUserIdType;
        callee.calleeUserType = calleeUserType;

        List<PrivateNumRequestModel.CalleeModel> calleeUserList = new ArrayList<>();
        calleeUserList.add(callee);
        model.setCalleeUserList(calleeUserList);

        // The model is converted to JSON and nested under "privacyNum".
        requestParams.put("privacyNum", convertObjectToJson(model));

        // Built with convertBodyString rather than convertParamBodyString.
        String paramStr = convertBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/push/queryCallOutPrivateNum");
        BridgeRequest<UniApiResultGateway<PrivateNumModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<PrivateNumModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.executeRequest();
        request.request();
    }

    /**
     * 查询线路号码
     *
     * @param callback
     */
    public static void updateAndQueryCallOutNum(String calleeNum,
                                                String calleeUserId,
                                                @PrivateNumCustomerTypeId int calleeUserIdType,
                                                @PrivateNumCustomerType int calleeUserType,
                                                @PrivateNumBusinessSource int bizSource,
                                                int agree,
                                                long bindRelaId,
                                                BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();

        PrivateNumRequestModel model = new PrivateNumRequestModel();// 被叫号码
        model.setCalleeNum(calleeNum);

        model.setCallerUserType(3);// 主叫人类型
        model.setCallerUserIdType(7);

        model.setBizSource(bizSource);// 业务来源码值

        PrivateNumRequestModel.CalleeModel callee = new PrivateNumRequestModel.CalleeModel();
        callee.calleeUserId = calleeUserId;
        callee.calleeUserIdType = calleeUserIdType;
        callee.calleeUserType = calleeUserType;

        List<PrivateNumRequestModel.CalleeModel> calleeUserList = new ArrayList<>();
        calleeUserList.add(callee);
        model.setCalleeUserList(calleeUserList);
        // Unlike queryCallOutPrivateNum, the model also carries agree and bindRelaId.
        model.setAgree(agree);
        model.setBindRelaId(bindRelaId);

        requestParams.put("privacyNum", convertObjectToJson(model));

        String paramStr = convertBodyString(requestParams);
        // The same privacyNum body shape as the lookup call, posted to updateAndqueryCallOutNum,
        // and parsed into the same PrivateNumModel.
        String url = BridgeGatewayApi.getUrl("/bizcrm/push/updateAndqueryCallOutNum");
        BridgeRequest<UniApiResultGateway<PrivateNumModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<PrivateNumModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.executeRequest();
        request.request();
    }

    /**
     * 商机打点-拨打电话
     *
     * @param followUpTime  跟进时间
     * @param potCustId     商机id
     * @param mobilePhone   手机号
     * @param callback
     */
    public static void insertPotCustCallFollowRec(String followUpTime, long potCustId,
                                                  String mobilePhone, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // subType 1, type 1 and the fixed title are set by this method. The caller supplies only
        // time, lead id and phone.
        Integer followType = 1;
        requestParams.put("subType", followType);
        requestParams.put("title", "拨打电话");
        requestParams.put("followUpTime", followUpTime);
        requestParams.put("relId", potCustId);
        requestParams.put("type", 1);
        // relType "potCust" tells the shared followRecInsert endpoint that relId is a lead. The
        // customer and contact variants differ only in this value and the id.
        requestParams.put("relType", "potCust");
        requestParams.put("mobilePhone", mobilePhone);

        String paramStr = convertParamBodyString(requestParams);
        // All call and remark records, for leads, customers and contacts, post to this one
        // endpoint. relType and type tell them apart.
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/followRecInsert");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 商机拨电改备注
     *
     * @param followUpTime  跟进时间
     * @param potCustId     商机id
     * @param mobilePhone   手机号
     * @param remark        备注
     * @param callback
     */
    public static void insertPotCustRemarkFollowRec(String followUpTime, long potCustId,
                                                    String mobilePhone, String remark, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("followUpTime", followUpTime);
        requestParams.put("relId", potCustId);
        // Remark records send type 22 with a remark and no subType or title, unlike the call
        // records, which send type 1.
        requestParams.put("type", 22);
        requestParams.put("relType", "potCust");
        requestParams.put("mobilePhone", mobilePhone);
        requestParams.put("remark", remark);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/followRecInsert");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 客户拨电改备注
     *
     * @param followUpTime  跟进时间
     * @param custId        客户id
     * @param mobilePhone   手机号
     * @param remark        备注
     * @param callback
     */
    public static void insertCustRemarkFollowRec(String followUpTime, long custId,
                                                 String mobilePhone, String remark, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("followUpTime", followUpTime);
        requestParams.put("relId", custId);
        requestParams.put("type", 22);
        // The customer remark record is identical to the lead one except for relType "cust".
        requestParams.put("relType", "cust");
        requestParams.put("mobilePhone", mobilePhone);
        requestParams.put("remark", remark);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/followRecInsert");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 客户打点-拨打电话
     *
     * @param followUpTime  跟进时间
     * @param custId        客户id
     * @param mobilePhone   手机号
     * @param callback
     */
    public static void insertCustCallFollowRec(String followUpTime, long custId,
                                               String mobilePhone, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        Integer followType = 1;
        requestParams.put("subType", followType);
        requestParams.put("title", "拨打电话");
        requestParams.put("followUpTime", followUpTime);
        requestParams.put("relId", custId);
        requestParams.put("type", 1);
        // relType "cust" marks relId as a customer id. The other fields match the lead call
        // record.
        requestParams.put("relType", "cust");
        requestParams.put("mobilePhone", mobilePhone);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/followRecInsert");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 商机联系人打点-拨打电话
     *
     * @param followUpTime  跟进时间
     * @param contactId     商机联系人id
     * @param mobilePhone   手机号
     * @param callback
     */
    public static void insertContactCallFollowRec(String followUpTime, long contactId,
                                               String mobilePhone, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        Integer followType = 1;
        requestParams.put("subType", followType);
        requestParams.put("title", "拨打电话");
        requestParams.put("followUpTime", followUpTime);
        requestParams.put("relId", contactId);
        requestParams.put("type", 1);
        // relType "contactPerson" makes relId a contact id for this record.
        requestParams.put("relType", "contactPerson");
        requestParams.put("mobilePhone", mobilePhone);

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/followRecInsert");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 展示高频拨打弹窗
     *
     * @param phone    电话号码
     * @param custId   客户ID
     * @param custType 客户类型
     * @param callback
     */
    public static void showHighFrequencyCall(String phone, String custId, int custType, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("phone", phone);  //	string
        requestParams.put("custId", custId);  //	string
        requestParams.put("custType", custType);  //	int

        // Body built with convertBodyString. The reply payload is a Boolean.
        String paramStr = convertBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/call/callout/showHighFrequencyCall");
        BridgeRequest<UniApiResultGateway<Boolean>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<Boolean>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 高频拨打不再提示
     *
     * @param callback
     */
    public static void saveHighFreCallNoRemind(BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // An empty body. The reply is read as DefaultData.
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/call/callout/saveHighFreCallNoRemind");
        BridgeRequest<UniApiResultGateway<DefaultData>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<DefaultData>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 查询全国行政区划树形结构接口
     *
     * @param callback
     */
    public static void queryAreaTreeList(BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryAreaTreeList");
        // An empty body. The area tree comes back as a list of TwoLevelModel nodes.
        BridgeRequest<UniApiResultGateway<List<TwoLevelModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<List<TwoLevelModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 通过token查询录音的url
     *
     * @param callback
     */
    public static void queryRecordingUrlByToken(String token, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("token", token);  //	string
        // The single token is sent under "token". Formatting uses convertBodyString.
        String paramStr = convertBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/call/recording/queryrecordingurlbytoken");
        BridgeRequest<UniApiResultGateway<AudioUrlModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<AudioUrlModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 通过token查询录音文本接口
     *
     * @param callback
     */
    public static void queryTextByToken(List<String> tokens, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // recordType is fixed at 3. The token list is sent unchanged, and the reply holds one
        // AudioTextModel per entry.
        requestParams.put("recordType", 3);  //	int
        requestParams.put("tokens", tokens);  //	List<String>

        String paramStr = convertBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/call/recording/querytextbytoken");
        BridgeRequest<UniApiResultGateway<List<AudioTextModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<List<AudioTextModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 校验商机归属权
     *
     * @param callback
     */
    public static void validateLeadsBelongAuth(long potCustId, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The lead id is sent as "leadsId" to a sales endpoint outside /bizcrm. The reply is a
        // CheckAuthModel.
        requestParams.put("leadsId", potCustId);  //	long

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/sales/leads/validateleadsbelongauth");
        BridgeRequest<UniApiResultGateway<CheckAuthModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<CheckAuthModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 客户一级池 破冰确认
     *
     * @param callback
     */
    public static void applyPotCusts(List<Long> ids, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The ids are sent as a list of longs under "potCustIds".
        requestParams.put("potCustIds", ids);  //	List<Long>

        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/applyPotCusts");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 查询客户筛选条件
     * @param
     * @param callback
     */
    public static void queryCustSearchConds(String clientType, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The clientType string is passed through as the only body field.
        requestParams.put("clientType", clientType);  //	String clientType
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustSearchConds");
        BridgeRequest<UniApiResultGateway<CustomerSearchConditionModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<CustomerSearchConditionModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 查询商机筛选条件
     * @param
     * @param callback
     */
    public static void queryPotCustSearchConds(String clientType, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // Same body as the customer condition query, posted to the lead endpoint, and parsed into
        // the same CustomerSearchConditionModel.
        requestParams.put("clientType", clientType);  //	String clientType
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustSearchConds");
        BridgeRequest<UniApiResultGateway<CustomerSearchConditionModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<CustomerSearchConditionModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 批量获取字典
     *
     * @param callback
     */
    public static void batchQueryDictTypes(List<CustomerDictParaModel> dictTypes, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();

        // The list of dict parameter models is placed under jsonDictTypes without converting it to
        // JSON first, unlike the contact-way checks.
        requestParams.put("jsonDictTypes", dictTypes);
        String paramStr = convertBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/batchQueryByDictTypes ");
        // A LinkedHashMap is used as the payload type, so the parsed dictionaries keep the key
        // order of the reply.
        BridgeRequest<UniApiResultGateway<LinkedHashMap<String, DictList.DictModel>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<LinkedHashMap<String, DictList.DictModel>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 获取动态表单配置
     *
     * @param type
     * @param callback
     */
    public static void getComponent(String type, String fileName, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The component type and file name are both sent as strings. The reply is parsed into
        // FormJsonModel.
        requestParams.put("componentType", type);
        requestParams.put("fileName", fileName);
        String paramStr = convertBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/cloudwarecommgt/componentservice/getComponent");
        BridgeRequest<UniApiResultGateway<FormJsonModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<FormJsonModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 添加动态表单信息接口
     *
     * @param objectMapList
     * @param callback
     */
    public static void addPurchaseInfo(List<Map<String, Map<String, String>>> objectMapList, BaseRequester.RequestCallback callback) {
        // The list of nested maps is turned directly into the body string by
        // convertObjectToParamString.
        String paramStr = convertObjectToParamString(objectMapList);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/dynamic/addPurchaseInfo");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 获取最新动态表单详情接口
     *
     * @param custId
     * @param callback
     */
    public static void queryLatestPurchaseInfo(long custId, BaseRequester.RequestCallback callback) {
        // Passes -9999999 as the id. queryPurchaseInfo treats that value as "no id" and leaves the
        // id out of the body.
        queryPurchaseInfo(custId, -9999999, callback);
    }

    /**
     * 获取动态表单详情接口
     *
     * @param custId
     * @param callback
     */
    public static void queryPurchaseInfo(long custId, long id, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("custId", custId);
        // Only the exact value -9999999 leaves out the id. Any other value, including 0 or another
        // negative, is sent as the id.
        if (-9999999 != id)
            requestParams.put("id", id);
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/dynamic/queryPurchaseInfo");
        BridgeRequest<UniApiResultGateway<DynamicCloseDetailModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<DynamicCloseDetailModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 删除动态表单
     *
     * @param id
     * @param callback
     */
    public static void deletePurchaseInfo(String custId, String id, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // Both ids are strings here, while queryPurchaseInfo takes longs.
        requestParams.put("custId", custId);
        requestParams.put("id", id);
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/dynamic/deletePurchaseInfo");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }


    /**
     * 编辑动态表单信息接口
     *
     * @param params
     * @param callback
     */
    public static void updatePurchaseInfo(Map<String, Map<String, String>> params, BaseRequester.RequestCallback callback) {
        // The caller's nested map is the whole body, built with convertObjectToParamString.
        String paramStr = convertObjectToParamString(params);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/dynamic/updatePurchaseInfo");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 商机无效
     *
     * @param potCustId
     * @param reason
     * @param callback
     */
    public static void changePotCustStatusInvalid(long potCustId, String reason, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The reason text is sent unchanged next to the lead id.
        requestParams.put("potCustId", potCustId);
        requestParams.put("reason", reason);
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/changePotCustStatusInvalid");
        BridgeRequest<UniApiResultGateway> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 商机页面清单接口
     *
     * @param potCustId
     * @param callback
     */
    public static void queryPotCustMarketingClue(long potCustId, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The lead id is sent under "id".
        requestParams.put("id", potCustId);
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustMarketingPageClue");
        // The payload type is an ArrayList of MarketInformation.
        BridgeRequest<UniApiResultGateway<ArrayList<MarketInformation>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<ArrayList<MarketInformation>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 正式客户页面清单接口
     *
     * @param potCustId
     * @param callback
     */
    public static void queryCustMarketingClue(long potCustId, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // Despite the parameter name, the id goes to the signed-customer endpoint, and the reply
        // has the same payload type as the lead query.
        requestParams.put("id", potCustId);
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustMarketingPageClue");
        BridgeRequest<UniApiResultGateway<ArrayList<MarketInformation>>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<ArrayList<MarketInformation>>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 商机列表退款接口
     *
     * @param potCustId
     * @param callback
     */
    public static void queryFollowUpRemind(long potCustId, BaseRequester.RequestCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        // The id is sent under "id" to queryFollowUpRemind. The reply is parsed into
        // CustomerRefundModel.
        requestParams.put("id", potCustId);
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/cust/queryFollowUpRemind");
        BridgeRequest<UniApiResultGateway<CustomerRefundModel>> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<UniApiResultGateway<CustomerRefundModel>>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * 客户详情页面-联系人列表
     *
     * @param callback
     */
    public static void queryContactAbstractList(long custId, int currPage, int pageSize, BaseRequester.RequestCallback callback) {
        // Unlike the list queries, which fix the page size at 20, both currPage and pageSize come
        // from the caller here.
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("currPage", currPage);
        pageMap.put("pageSize", pageSize);
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("page", pageMap);
        requestParams.put("custId", custId);
        String paramStr = convertParamBodyString(requestParams);
        String url = BridgeGatewayApi.getUrl("/bizcrm/contact/queryContactAbstractList");
        // The reply is parsed directly into OfficialCustomerDetailContactResult, without a
        // UniApiResultGateway wrapper, so that model holds the whole reply.
        BridgeRequest<OfficialCustomerDetailContactResult> request = BridgeRequest.newInstance(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        Type serializeType = new TypeToken<OfficialCustomerDetailContactResult>() {
        }.getType();
        request.setSerializeType(serializeType);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }
}
