/*
 * Wraps the customer-relationship gateway endpoints for two record kinds, business leads (the "pot
 * cust" endpoints) and formal customers, as static calls that each build one POST request. Every
 * method follows the same path: it assembles a parameter map or list, turns it into a body string
 * with a helper inherited from CommonApi, and creates a BridgeRequest for a path resolved by
 * BridgeGatewayApi.getUrl. It then sets POST, the body, a Gson response type, shared gateway
 * headers and the caller's callback, and finally calls request(). No state is kept between calls,
 * and every method returns void, so results reach the caller only through the supplied callback.
 * The list, sort-option and filter-option methods are meant to work together, because the sort and
 * filter models returned by the option queries are the types the page queries send back.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.newbridge.common.CommonApi;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailAireCommendModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFollowUpRecordModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerSimpleContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.MarketInformation;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.PotentialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.SubmitModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerAllTagModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.FormJsonModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.OfficialCustomerResult;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.PotentialCustomerResult;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TagModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialReceiveDetailModel;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static request builders; it inherits the body-building helpers
 * (convertParamBodyString, convertObjectToJson, convertObjectToParamString, convertBodyString,
 * convertParamBodyStrings) from CommonApi and adds three parameter marker annotations at the end.
 */
public class CustomerApi extends CommonApi {

    /**
     * 商机列表分页查询
     */
    public static void queryPotentialCustomerPage(int pageNo, List<CustomerFilterGroupModel.FilterItemBaseModel> filterModel,
                                                  CustomerOrderListModel.OrderModel orderModel,
                                                  BaseRequester.RequestCallback requestCallback) {
        // The body has up to four top-level keys: page and indicators always, sorts only when
        // orderModel is non-null, and conditions only when the filter list has entries; HashMap
        // gives no fixed key order, so nothing here should depend on the order of keys.
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> page = new HashMap<>();
        page.put("currPage", pageNo);
        // Page size is fixed at 20, while pageNo goes through unchecked as currPage; for example,
        // pageNo 3 sends {"currPage":3,"pageSize":20}, and a page loader that counts rows must
        // assume this size.
        page.put("pageSize", 20);
        param.put("page", page);
        // Sixteen field names are sent verbatim as indicators; the dotted entries name fields
        // inside dynamicLabels. Adding a name only adds it to the request, and
        // PotentialCustomerResult needs a matching field for Gson to keep the value.
        List<String> indicators = new ArrayList<>();
        indicators.add("potCustId");
        indicators.add("potCustName");
        indicators.add("gender");
        indicators.add("genderDesc");
        indicators.add("companyPhone");
        indicators.add("mobilePhone");
        indicators.add("telephone");
        indicators.add("userCustNewTag");
        indicators.add("isOwner");
        indicators.add("dynamicLabels.potCustGroup");
        indicators.add("dynamicLabels.followUpDegree");
        indicators.add("dynamicLabels.custOwnerName");
        indicators.add("participateInRebate");
        indicators.add("fulfillRebate");
        indicators.add("company");
        indicators.add("tobpotCustSource");
        param.put("indicators", indicators);
        // The single chosen order is wrapped in a one-element list and passed through
        // convertObjectToJson, so sorts is sent in the form that helper produces rather than as a
        // nested map; a null orderModel leaves the key out entirely.
        if (orderModel != null) {
            List<CustomerOrderListModel.OrderModel> sorts = new ArrayList<>();
            sorts.add(orderModel);
            param.put("sorts", convertObjectToJson(sorts));
        }
        // A null or empty filter list omits conditions, so an unfiltered page and a page with zero
        // filters send the same body.
        if (filterModel != null && filterModel.size() > 0) {
            param.put("conditions", convertObjectToJson(filterModel));
        }
        String paramStr = convertParamBodyString(param);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustList"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // The anonymous TypeToken subclass keeps the generic response type at runtime so the
        // gateway parser can build a PotentialCustomerResult; a plain Class object could not carry
        // that information.
        request.setSerializeType(new TypeToken<PotentialCustomerResult>() {
        }.getType());
        // Headers are fetched again for each request instead of being cached, so whatever
        // ApiHelperGateway returns at call time is what goes out.
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        // request() comes after every setter so the request is fully configured, callback
        // included, before it is issued; moving any setter below it would leave that setting off
        // the call.
        request.request();
    }

    /**
     * 商机列表分页查询（不传排序项）
     */
    public static void queryPotentialCustomerPageDefaultSort(int pageNo, List<CustomerFilterGroupModel.FilterItemBaseModel> filterModel,
                                                             CustomerOrderListModel.OrderModel orderModel,
                                                             BaseRequester.RequestCallback requestCallback) {
        // Same body as queryPotentialCustomerPage except for sorts: the orderModel argument is not
        // read, and sorts is always an empty list placed raw in the map rather than converted with
        // convertObjectToJson.
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> page = new HashMap<>();
        page.put("currPage", pageNo);
        page.put("pageSize", 20);
        param.put("page", page);
        List<String> indicators = new ArrayList<>();
        indicators.add("potCustId");
        indicators.add("potCustName");
        indicators.add("gender");
        indicators.add("genderDesc");
        indicators.add("companyPhone");
        indicators.add("mobilePhone");
        indicators.add("telephone");
        indicators.add("userCustNewTag");
        indicators.add("isOwner");
        indicators.add("dynamicLabels.potCustGroup");
        indicators.add("dynamicLabels.followUpDegree");
        indicators.add("dynamicLabels.custOwnerName");
        indicators.add("participateInRebate");
        indicators.add("fulfillRebate");
        indicators.add("company");
        indicators.add("tobpotCustSource");
        param.put("indicators", indicators);
        // The wildcard-typed empty list only fills the sorts key, so the body always holds "sorts"
        // with no entries; for example, pageNo 1 with no filters sends page, indicators and an
        // empty sorts.
        List<? extends CustomerOrderListModel.OrderModel> sorts = new ArrayList<>();
        param.put("sorts", sorts);
        if (filterModel != null && filterModel.size() > 0) {
            param.put("conditions", convertObjectToJson(filterModel));
        }
        String paramStr = convertParamBodyString(param);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustList"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<PotentialCustomerResult>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 客户列表分页查询
     */
    public static void queryOfficialCustomerPage(int pageNo, List<CustomerFilterGroupModel.FilterItemBaseModel> filterModel,
                                                 CustomerOrderListModel.OrderModel orderModel, BaseRequester.RequestCallback requestCallback) {
        // Builds the formal-customer page body in the same shape as the lead page, but with custId
        // and custName in place of the lead identifiers and a result parsed as
        // OfficialCustomerResult.
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> page = new HashMap<>();
        page.put("currPage", pageNo);
        page.put("pageSize", 20);
        param.put("page", page);
        // Fourteen indicator names are sent here; unlike the lead list, this set asks for
        // dynamicLabels.purchaseCommon and has no lead group, follow-up degree or lead source
        // fields, so each list must be edited in its own method.
        List<String> indicators = new ArrayList<>();
        indicators.add("custId");
        indicators.add("custName");
        indicators.add("gender");
        indicators.add("genderDesc");
        indicators.add("companyPhone");
        indicators.add("mobilePhone");
        indicators.add("telephone");
        indicators.add("userCustNewTag");
        indicators.add("isOwner");
        indicators.add("dynamicLabels.purchaseCommon");
        indicators.add("dynamicLabels.custOwnerName");
        indicators.add("participateInRebate");
        indicators.add("fulfillRebate");
        indicators.add("company");
        param.put("indicators", indicators);
        // A non-null order is sent as a one-element list through convertObjectToJson, and a null
        // order omits sorts, just as in the lead page query.
        if (orderModel != null) {
            List<CustomerOrderListModel.OrderModel> sorts = new ArrayList<>();
            sorts.add(orderModel);
            param.put("sorts", convertObjectToJson(sorts));
        }
        if (filterModel != null && filterModel.size() > 0) {
            param.put("conditions", convertObjectToJson(filterModel));
        }
        String paramStr = convertParamBodyString(param);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustList"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<OfficialCustomerResult>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 客户列表分页查询（不传排序项）
     */
    public static void queryOfficialCustomerPageDefaultSort(int pageNo, List<CustomerFilterGroupModel.FilterItemBaseModel> filterModel,
                                                            CustomerOrderListModel.OrderModel orderModel, BaseRequester.RequestCallback requestCallback) {
        // Matches queryOfficialCustomerPage except that orderModel is not read and sorts is always
        // sent as an empty list.
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> page = new HashMap<>();
        page.put("currPage", pageNo);
        page.put("pageSize", 20);
        param.put("page", page);
        List<String> indicators = new ArrayList<>();
        indicators.add("custId");
        indicators.add("custName");
        indicators.add("gender");
        indicators.add("genderDesc");
        indicators.add("companyPhone");
        indicators.add("mobilePhone");
        indicators.add("telephone");
        indicators.add("userCustNewTag");
        indicators.add("isOwner");
        indicators.add("dynamicLabels.purchaseCommon");
        indicators.add("dynamicLabels.custOwnerName");
        indicators.add("participateInRebate");
        indicators.add("fulfillRebate");
        indicators.add("company");
        param.put("indicators", indicators);
        // The empty list goes into the map without convertObjectToJson, so this variant differs
        // from the sorted one both in content and in how sorts is encoded.
        List<? extends CustomerOrderListModel.OrderModel> sorts = new ArrayList<>();
        param.put("sorts", sorts);
        if (filterModel != null && filterModel.size() > 0) {
            param.put("conditions", convertObjectToJson(filterModel));
        }
        String paramStr = convertParamBodyString(param);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustList"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<OfficialCustomerResult>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 商机列表排序的配置项
     */
    public static void queryPotentialCustomerSortOptions(BaseRequester.RequestCallback requestCallback) {
        // An empty map is still run through convertParamBodyString, so the request carries
        // whatever that helper makes of no parameters rather than having no body.
        String paramStr = convertParamBodyString(new HashMap<>());
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustSortedList"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // The reply is parsed as a list of the same OrderModel type that the lead page query
        // accepts, so an element chosen from this list can be passed straight back as its
        // orderModel.
        request.setSerializeType(new TypeToken<UniApiResultGateway<List<CustomerOrderListModel.OrderModel>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 客户列表排序的配置项
     */
    public static void queryOfficialCustomerSortOptions(BaseRequester.RequestCallback requestCallback) {
        // Formal-customer counterpart of the lead sort-option query; it differs only in endpoint
        // path and sends the same empty-map body.
        String paramStr = convertParamBodyString(new HashMap<>());
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustSortedList"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<List<CustomerOrderListModel.OrderModel>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }


    /**
     * 客户过滤项的配置
     */
    public static void queryOfficialCustomerFilterConditions(BaseRequester.RequestCallback requestCallback) {
        // Fetches the formal-customer filter groups; FilterItemBaseModel entries from these groups
        // are what queryOfficialCustomerPage sends as conditions.
        String paramStr = convertParamBodyString(new HashMap<>());
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustConditionList"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<List<CustomerFilterGroupModel>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 商机过滤项的配置
     */
    public static void queryPotentialCustomerFilterConditions(BaseRequester.RequestCallback requestCallback) {
        // Fetches the lead filter groups as a list of CustomerFilterGroupModel; their items are
        // what the lead page queries accept as filterModel.
        String paramStr = convertParamBodyString(new HashMap<>());
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustConditionList"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<List<CustomerFilterGroupModel>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }


    /**
     * 新建商机
     */
    public static void addPotentialCustomer(final Map<String, Object> params,
                                            final BaseRequester.RequestCallback requestCallback) {
        // The caller's map is sent as-is, so this method adds no fields, defaults or checks; every
        // form value the endpoint needs must already be in params.
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/tob/dynamic/addPotCustInfo"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // The raw UniApiResultGateway type gives the reply no typed payload, so callers of this
        // and the other create, update and mark calls can read only the wrapper, not a parsed data
        // object.
        request.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 编辑商机
     */
    public static void updatePotentialCustomer(final Map<String, Object> params,
                                               final BaseRequester.RequestCallback requestCallback) {
        // Forwards the caller's map unchanged to the lead update endpoint; any id needed to find
        // the record must be inside params, since this method adds none.
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/tob/dynamic/updatePotCustInfo"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 编辑客户
     */
    public static void updateOfficialCustomer(final Map<String, Object> params,
                                              final BaseRequester.RequestCallback requestCallback) {
        // Forwards the caller's map unchanged to the formal-customer update endpoint, with the
        // reply parsed only as the raw wrapper type.
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/tob/dynamic/updateCustInfo"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 新建客户
     */
    public static void addOfficialCustomer(final Map<String, Object> params,
                                           final BaseRequester.RequestCallback requestCallback) {
        // Forwards the caller's map unchanged to the formal-customer create endpoint; the
        // structure mirrors addPotentialCustomer apart from the path.
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/tob/dynamic/addCustInfo"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 获取商机详情
     */
    public static void getPotentialCustomerDetail(long potCustId,
                                                  final BaseRequester.RequestCallback requestCallback) {
        // The lead id is sent under the generic key "id" rather than potCustId, so the key name
        // here differs from the tag and dynamic-tag queries.
        Map<String, Object> params = new HashMap<>();
        params.put("id", potCustId);
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustDetail4Tob"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<PotentialDetailModel>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 获取客户详情
     */
    public static void getOfficialCustomerDetail(long id, final BaseRequester.RequestCallback requestCallback) {
        // Sends the formal-customer id under "id", and the reply is parsed as OfficialDetailModel
        // inside the gateway wrapper.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustDetail4Tob"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<OfficialDetailModel>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 查询字典
     */
    public static void queryDictionaries(List<String> dictTypes,
                                         final BaseRequester.RequestCallback requestCallback) {
        // The list of dictionary type names itself becomes the body through
        // convertObjectToParamString, with no wrapping map, so the endpoint receives a bare list.
        String paramStr = convertObjectToParamString(dictTypes);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryDicts"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<List<CustomerEnumModel>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }


    /**
     * 检查重复的商机公司名
     */
    public static void checkPotentialCompanyName(String name,
                                                 final BaseRequester.RequestCallback requestCallback) {
        // The name is wrapped as {"company": name} and encoded with convertObjectToParamString
        // rather than convertParamBodyString; a null name is still put into the map, because
        // HashMap accepts null values.
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("company", name);
        String paramStr = convertObjectToParamString(reqMap);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/checkPotCustCompanyName"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // The lead duplicate check returns a CustomerSimpleContactResultModel, while the
        // formal-customer check below returns a Boolean, so the two callbacks must read different
        // payload types.
        request.setSerializeType(new TypeToken<UniApiResultGateway<CustomerSimpleContactResultModel>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 检查重复的客户公司名
     */
    public static void checkOfficialCompanyName(String name,
                                                final BaseRequester.RequestCallback requestCallback) {
        // Builds the same {"company": name} body as the lead check but sends it to the
        // formal-customer path, with a Boolean payload.
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("company", name);
        String paramStr = convertObjectToParamString(reqMap);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/checkCustCompanyName"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<Boolean>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 查询商机跟进记录
     */
    public static void queryPotentialFollowUpRecords(long id, int category, BaseRequester.RequestCallback requestCallback) {
        // The record id goes under relId, not id, for the follow-up record queries.
        Map<String, Object> params = new HashMap<>();
        params.put("relId", id);
        // A negative category leaves the key out: category -1 sends only {"relId": id}, while
        // category 0 sends {"relId": id, "category": 0}, so zero counts as a real category.
        if (category >= 0) {
            params.put("category", category);
        }
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/potCustFollowRecQuery"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<List<CustomerDetailFollowUpRecordModel>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 查询商机的动态标签数据
     */
    public static void queryPotentialDynamicTags(long potCustId, final BaseRequester.RequestCallback requestCallback) {
        // The lead id is sent under potCustId here, and the reply is parsed as
        // CustomerDetailAireCommendModel, the same type as the formal-customer dynamic-tag query.
        Map<String, Object> params = new HashMap<>();
        params.put("potCustId", potCustId);
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustDynamicTag"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<CustomerDetailAireCommendModel>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 查询客户的动态标签数据
     */
    public static void queryOfficialDynamicTags(long custId, final BaseRequester.RequestCallback requestCallback) {
        // Sends the formal-customer id under custId and shares the response type with
        // queryPotentialDynamicTags.
        Map<String, Object> params = new HashMap<>();
        params.put("custId", custId);
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustDynamicTag"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<CustomerDetailAireCommendModel>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 查询客户跟进记录
     */
    public static void queryOfficialFollowUpRecords(long id, int category, BaseRequester.RequestCallback requestCallback) {
        // Same body rules as the lead follow-up query: relId always, category only when it is zero
        // or greater, but sent to the formal-customer path.
        Map<String, Object> params = new HashMap<>();
        params.put("relId", id);
        if (category >= 0) {
            params.put("category", category);
        }
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/custFollowRecQuery"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<List<CustomerDetailFollowUpRecordModel>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }


    /**
     * 查询商机标签
     */
    public static void queryPotentialTagsByMarkId(final BaseRequester.RequestCallback requestCallback) {
        // No record id is sent; the body is only {"tagTypes": ["POT_CUST_TAG"]}, so this returns
        // the tag groups of that type rather than the tags on one lead.
        List<String> tagTypes = new ArrayList<>();
        tagTypes.add("POT_CUST_TAG");
        Map<String, Object> params = new HashMap<>();
        params.put("tagTypes", tagTypes);
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryTags"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<List<CustomerAllTagModel.CustomerTagTypeModel>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 查询客户标签
     */
    public static void queryOfficialTagsByMarkId(final BaseRequester.RequestCallback requestCallback) {
        // Sends {"tagTypes": ["CUST_TAG"]} to the same queryTags path as the lead version; only
        // the tag type string tells the two apart.
        List<String> tagTypes = new ArrayList<>();
        tagTypes.add("CUST_TAG");
        Map<String, Object> params = new HashMap<>();
        params.put("tagTypes", tagTypes);
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryTags"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<List<CustomerAllTagModel.CustomerTagTypeModel>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 批量修改商机标签
     */
    public static void markPotentialCustomerTags(long potCustId, List<Long> addTagIds, List<Long> deleteTagIds,
                                                 final BaseRequester.RequestCallback requestCallback) {
        // Both tag blocks always carry tagType and a tagIds list: for example, addTagIds [5, 7]
        // with deleteTagIds null sends addTags {tagType POT_CUST_TAG, tagIds [5, 7]} and
        // cancelTags {tagType POT_CUST_TAG, tagIds []}.
        Map<String, Object> tagsAdd = new HashMap<>();
        tagsAdd.put("tagType", "POT_CUST_TAG");
        // A null or empty list is swapped for a new empty ArrayList, so tagIds is never null and
        // an empty request still sends both blocks.
        if (addTagIds != null && addTagIds.size() > 0) {
            tagsAdd.put("tagIds", addTagIds);
        } else {
            tagsAdd.put("tagIds", new ArrayList<Long>());
        }
        Map<String, Object> tagDelete = new HashMap<>();
        tagDelete.put("tagType", "POT_CUST_TAG");
        if (deleteTagIds != null && deleteTagIds.size() > 0) {
            tagDelete.put("tagIds", deleteTagIds);
        } else {
            tagDelete.put("tagIds", new ArrayList<Long>());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("addTags", tagsAdd);
        params.put("cancelTags", tagDelete);
        // The lead id travels as markId, the same key the tag lookup by record uses, and both add
        // and cancel go through the one markTags call.
        params.put("markId", potCustId);
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/markTags"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 批量修改客户标签
     */
    public static void markOfficialCustomerTags(long custId, List<Long> addTagIds, List<Long> deleteTagIds,
                                                final BaseRequester.RequestCallback requestCallback) {
        // Same add and cancel structure as markPotentialCustomerTags but with tagType CUST_TAG and
        // the formal-customer id as markId, sent to the same markTags path.
        Map<String, Object> tagsAdd = new HashMap<>();
        tagsAdd.put("tagType", "CUST_TAG");
        // Null or empty id lists become an empty ArrayList, so an add-only change sends cancelTags
        // with tagIds [] rather than leaving it out.
        if (addTagIds != null && addTagIds.size() > 0) {
            tagsAdd.put("tagIds", addTagIds);
        } else {
            tagsAdd.put("tagIds", new ArrayList<Long>());
        }
        Map<String, Object> tagDelete = new HashMap<>();
        tagDelete.put("tagType", "CUST_TAG");
        if (deleteTagIds != null && deleteTagIds.size() > 0) {
            tagDelete.put("tagIds", deleteTagIds);
        } else {
            tagDelete.put("tagIds", new ArrayList<Long>());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("addTags", tagsAdd);
        params.put("cancelTags", tagDelete);
        params.put("markId", custId);
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/markTags"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 查询某个商机已打的标签
     */
    public static void queryPotentialTagsByRelId(long potCustId, final BaseRequester.RequestCallback requestCallback) {
        // Looks up the tags already on one lead by sending its id as markId together with tagType
        // POT_CUST_TAG; the reply is a list of TagModel.
        Map<String, Object> params = new HashMap<>();
        params.put("markId", potCustId);
        params.put("tagType", "POT_CUST_TAG");
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryTagsByRelId"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<List<TagModel>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 查询某个客户已打的标签
     */
    public static void queryOfficialTagsByRelId(long custId, final BaseRequester.RequestCallback requestCallback) {
        // Same lookup as the lead version with tagType CUST_TAG; the shared path means the tag
        // type alone selects formal-customer tags.
        Map<String, Object> params = new HashMap<>();
        params.put("markId", custId);
        params.put("tagType", "CUST_TAG");
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryTagsByRelId"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<List<TagModel>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 商机变更分组
     */
    public static void movePotentialCustomersToGroup(String groupId, List<String> potCustIdList,
                                                     final BaseRequester.RequestCallback requestCallback) {
        // The group id and lead ids are strings here, unlike the Long ids used by
        // applyPotentialCustomers, and the list is passed through as given, so a null list is sent
        // as a null value.
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("potCustIdList", potCustIdList);
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/moveGroup"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 批量放弃商机
     */
    public static void abandonPotentialCustomers(List<String> potCustIdList,
                                                 final BaseRequester.RequestCallback requestCallback) {
        // The id list itself is the whole body, encoded with convertObjectToParamString and not
        // wrapped in a map, just as in queryDictionaries.
        String paramStr = convertObjectToParamString(potCustIdList);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/abandonPotCustList"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 提交双向呼叫
     */
    public static void submitBothEndCall(boolean openPrivacyCall, Long bindRelId, String callerNum, String calleeNum,
                                         final BaseRequester.RequestCallback requestCallback) {
        // All four values go into the map as given; bindRelId is a boxed Long, so it may be null,
        // and HashMap will hold that null value.
        Map<String, Object> params = new HashMap<>();
        params.put("openPrivacyCall", openPrivacyCall);
        params.put("bindRelId", bindRelId);
        params.put("callerNum", callerNum);
        params.put("calleeNum", calleeNum);
        // This is the only method that builds its body with convertParamBodyStrings; the helper
        // must stay matched to this call endpoint and not be swapped for the one the other methods
        // use.
        String paramStr = convertParamBodyStrings(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/call/bothend/submit"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // A successful call reply is parsed as SubmitModel inside the gateway wrapper.
        request.setSerializeType(new TypeToken<UniApiResultGateway<SubmitModel>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 获取树形的地区数据
     */
    public static void queryAreaTree(final BaseRequester.RequestCallback requestCallback) {
        // Sends an empty-map body and parses the reply as a list of TwoLevelModel, the two-level
        // area tree.
        String paramStr = convertParamBodyString(new HashMap<>());
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryAreaTreeList"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<List<TwoLevelModel>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 获取行业的树
     */
    public static void queryAllIndustries(final BaseRequester.RequestCallback requestCallback) {
        // Sends an empty-map body like queryAreaTree but parses the reply as TwoLevelStringModel
        // entries, so the two trees use different node types.
        String paramStr = convertParamBodyString(new HashMap<>());
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryAllIndustrySorted"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<List<TwoLevelStringModel>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }


    /**
     * 批量认领
     */
    public static void applyPotentialCustomers(List<Long> potCustIds,
                                               final BaseRequester.RequestCallback requestCallback) {
        // The Long ids are wrapped under potCustIds, and the reply is the raw wrapper with no
        // typed payload.
        Map<String, Object> params = new HashMap<>();
        params.put("potCustIds", potCustIds);
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/applyPotCusts"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 使商机作废
     */
    public static void invalidatePotentialCustomer(long potCustId, String invalidReason,
                                                   final BaseRequester.RequestCallback requestCallback) {
        // The reason string is sent under reason next to potCustId; it goes into the map as given,
        // null included.
        Map<String, Object> params = new HashMap<>();
        params.put("potCustId", potCustId);
        params.put("reason", invalidReason);
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/changePotCustStatusInvalid"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }


    /**
     * 根据多表单字典类型查询字典
     */
    public static void queryDictsByTypes(List<CustomerDictParaModel> dictTypes,
                                         final BaseRequester.RequestCallback requestCallback) {
        // The parameter models are wrapped under jsonDictTypes and encoded with convertBodyString,
        // not convertParamBodyString, so this body is built by a different routine than most calls
        // here.
        Map<String, Object> params = new HashMap<>();
        params.put("jsonDictTypes", dictTypes);
        String paramStr = convertBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/batchQueryByDictTypes "));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // The reply is parsed into a LinkedHashMap, so dictionary entries keep the key order in
        // which they appear in the response rather than a hash order.
        request.setSerializeType(
                new TypeToken<UniApiResultGateway<LinkedHashMap<String, DictList.DictModel>>>() {
                }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 获取商机详情市场活动线索
     */
    public static void queryPotentialMarketingClues(long potCustId,
                                                    final BaseRequester.RequestCallback requestCallback) {
        // The lead id goes under "id", and the reply is parsed as an ArrayList of
        // MarketInformation.
        Map<String, Object> params = new HashMap<>();
        params.put("id", potCustId);
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryPotCustMarketingPageClue"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<ArrayList<MarketInformation>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 获取客户详情市场活动线索
     */
    public static void queryOfficialMarketingClues(long custId,
                                                   final BaseRequester.RequestCallback requestCallback) {
        // Formal-customer counterpart of the lead marketing-clue query, with the same "id" key and
        // response type.
        Map<String, Object> params = new HashMap<>();
        params.put("id", custId);
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/queryCustMarketingPageClue"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<ArrayList<MarketInformation>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }


    /**
     * 查询新建商机页配置及详情值
     */
    public static void queryPotentialReceiveDetail(long potCustId,
                                                   BaseRequester.RequestCallback requestCallback) {
        // formDefFlag is always true here, so one call asks for both the form definition and the
        // values of the lead with this id, parsed together as PotentialReceiveDetailModel.
        Map<String, Object> params = new HashMap<>();
        params.put("id", potCustId);
        params.put("formDefFlag", true);
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/tob/dynamic/queryPotCustInfo"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<PotentialReceiveDetailModel>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 查询新建客户页配置及详情值
     */
    public static void queryOfficialReceiveDetail(long custId,
                                                  BaseRequester.RequestCallback requestCallback) {
        // Same body as the lead version, id plus formDefFlag true, but sent to the formal-customer
        // path and parsed as OfficialReceiveDetailModel.
        Map<String, Object> params = new HashMap<>();
        params.put("id", custId);
        params.put("formDefFlag", true);
        String paramStr = convertParamBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/cust/tob/dynamic/queryCustInfo"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<OfficialReceiveDetailModel>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 根据componentType和componentCode获取组件json
     */
    public static void getComponentJson(String componentType, String componentCode, BaseRequester.RequestCallback requestCallback) {
        // componentCode is sent under the key fileName, not componentCode, and the body is built
        // with convertBodyString like queryDictsByTypes.
        Map<String, Object> params = new HashMap<>();
        params.put("componentType", componentType);
        params.put("fileName", componentCode);
        String paramStr = convertBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/cloudwarecommgt/componentservice/getComponent"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(paramStr);
        // The reply is parsed as FormJsonModel, which holds the component definition fetched by
        // type and file name.
        request.setSerializeType(new TypeToken<UniApiResultGateway<FormJsonModel>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * Marker annotation with no members, allowed only on parameters; with SOURCE retention it is
     * dropped at compile time, so nothing can read it by reflection at runtime.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrivateNumCustomerType {

    }

    /**
     * Parameter-only, source-retention marker with no members, declared the same way as
     * PrivateNumCustomerType.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrivateNumCustomerTypeId {

    }

    /**
     * Parameter-only, source-retention marker with no members; like the other two, it has no
     * effect on the compiled class.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrivateNumBusinessSource {

    }
}
