/*
 * Static helpers that each build a POST to the bridge gateway and hand the parsed reply to the
 * caller's RequestCallback; getTransClueParams only builds a JSON string and sends nothing. Most
 * senders follow the same order: resolve the path with BridgeGatewayApi.getUrl, create a
 * BridgeRequest, set the method and a Gson response type, add the gateway headers, attach the
 * callback, then call executeRequest and request. Where a body is sent, it is a JSON string made
 * by JsonParamsHelper from a HashMap. If that conversion throws, the error is printed and the
 * request still goes out without a body. The methods keep no state between calls.
 */
package com.baidu.newbridge.requests;

import android.text.TextUtils;

import com.android.volley.Request;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.newbridge.account.model.TenantVersionModel;
import com.baidu.newbridge.common.CommonApi;
import com.baidu.newbridge.entity.AcsAuth;
import com.baidu.newbridge.entity.ContactWay;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.scrumdomain.communicate.model.CommunTransClueModel;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.JsonParamsHelper;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.config.APMCommonConfigModel;
import com.baidu.newbridge.utils.config.ConfigSettingBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户来往接口
 */
public class LaikeApi extends CommonApi {

    /**
     * Plain success/failure pair with no payload, declared for callers of the ACS permission
     * query.
     */
    public interface IAcsAuthCallback {
        /**
         * 访问成功接口
         */
        public void onRequestSuccess();

        /**
         * 访问失败接口
         */
        public void onRequestFailed();
    }

    /**
     * 角色权限请求回调
     */

    public interface IDimeAuthCallback {
        /**
         * 访问成功接口
         */
        public void onRequestSuccess();

        /**
         * 访问失败接口
         */
        public void onRequestFailed();
    }


    /**
     * 请求角色权限
     */
    public static void getAcsAuthList(BaseRequester.RequestCallback callback) {
        Map<Object, Object> map = new HashMap<>();
        convertParamBodyString(map);
        // The relative path is resolved against the gateway base by BridgeGatewayApi.getUrl, as in
        // every gateway call in this class.
        String url = BridgeGatewayApi.getUrl("/bizcrm/acs/queryFunc");
        BridgeRequest<UniApiResultGateway<List<AcsAuth>>> request = new BridgeRequest<>(url);
        request.setMethod(HttpRequester.Method.POST);
        // The anonymous TypeToken subclass keeps the full generic type, so the reply is read as
        // UniApiResultGateway holding a List of AcsAuth; a plain class literal would lose the
        // element type.
        request.setSerializeType(new TypeToken<UniApiResultGateway<List<AcsAuth>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        // IMMEDIATE is Volley's highest priority, above the HIGH used by the other permission and
        // config queries.
        request.setPriority(Request.Priority.IMMEDIATE);
        request.setCallback(callback);
        request.executeRequest();
        request.request();
    }

    /**
     * 请求权限
     */

    public static void getDimeAuthList(BaseRequester.RequestCallback callback) {
        // No body is set for this POST; only the gateway headers go with it.
        String url = BridgeGatewayApi.getUrl("/bizcrm/acs/queryDimeAuthTupleFunc");
        BridgeRequest<UniApiResultGateway<Object>> request = new BridgeRequest<>(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setSerializeType(new TypeToken<UniApiResultGateway<Object>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setPriority(Request.Priority.HIGH);
        request.setCallback(callback);
        request.executeRequest();
        request.request();
    }


    /**
     * Sends the rule group ids as a JSON array; for ids [3, 5] the body is {"ruleGroupids":[3,5]}.
     */
    public static void getBasicConfig(List<Integer> ids, BaseRequester.RequestCallback callback) {
        String url = BridgeGatewayApi.getUrl("/public/appHomeConfig");
        BridgeRequest<UniApiResultGateway<ConfigSettingBean>> request = new BridgeRequest<>(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setPriority(Request.Priority.HIGH);
        request.setSerializeType(new TypeToken<UniApiResultGateway<ConfigSettingBean>>() {
        }.getType());
        Map<Object, Object> map = new HashMap<>();
        // A null ids list makes addAll throw NullPointerException here, before any request is
        // created or sent.
        List idList = new ArrayList();
        idList.addAll(ids);
        map.put("ruleGroupids", idList);
        try {
            // If JSON conversion fails, the exception is printed and the request is still sent,
            // with no body.
            request.setBody(JsonParamsHelper.toJsonString(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.addHeaders(ApiHelperGateway.getHeaders());

        request.setPriority(Request.Priority.HIGH);
        request.setCallback(callback);
        request.executeRequest();
        request.request();
    }

    /**
     * No body and no explicit priority; the reply is parsed as a list of TenantVersionModel.
     */
    public static void getTenantVersion(BaseRequester.RequestCallback callback) {
        String url = BridgeGatewayApi.getUrl("/saasb/queryTenantVersion");
        BridgeRequest<UniApiResultGateway<List<TenantVersionModel>>> request = new BridgeRequest<>(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setSerializeType(new TypeToken<UniApiResultGateway<List<TenantVersionModel>>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.executeRequest();
        request.request();
    }

    /**
     * Paas登录校验接口
     */
    public static void validatePaaSLogin(String bdToken, BaseRequester.RequestCallback callback) {
        // If the token fails the isNotEmpty check, nothing is sent and the callback is never
        // called, so a caller waiting on it gets no answer.
        if (JudgmentUtil.isNotEmpty(bdToken)) {
            Map<Object, Object> map = new HashMap<>();
            // The token travels under the key "arg0", giving a body such as {"arg0":"<token>"}.
            map.put("arg0", bdToken);
            String url = BridgeGatewayApi.getUrl("/acctmgt/acctIdentifyapi/check/loginStatusByHb");
            BridgeRequest<UniApiResultGateway<Object>> request = new BridgeRequest<>(url);
            request.setMethod(HttpRequester.Method.POST);
            try {
                request.setBody(JsonParamsHelper.toJsonString(map));
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.setSerializeType(new TypeToken<UniApiResultGateway<Object>>() {
            }.getType());
            request.addHeaders(ApiHelperGateway.getHeaders());
            request.setCallback(callback);
            request.executeRequest();
            request.request();
        }
    }

    /**
     * paas退出接口
     *
     * @param ucId     账号Id
     * @param terminal 设备类型
     * @param acctApp  appId，非数字时按字符串传递
     */
    public static void doPaaSLogout(String ucId, String terminal, String acctApp, boolean isMainAccount, BaseRequester.RequestCallback callback) {
        // As with the login check, an id that fails isNotEmpty means no request and no callback.
        if (JudgmentUtil.isNotEmpty(ucId)) {
            Map<Object, Object> map = new HashMap<>();
            map.put("accountId", ucId);
            map.put("deviceType", terminal);
            try {
                // A numeric acctApp is sent as a JSON number: "587" becomes 587. Non-numeric text
                // such as "abc", or null, throws NumberFormatException and the raw value is stored
                // instead.
                int acctId = Integer.parseInt(acctApp);
                map.put("acctAppid", acctId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                map.put("acctAppid", acctApp);
            }
            // Sent as a JSON boolean, unlike the string fields above.
            map.put("isMainAccount", isMainAccount);
            String url = BridgeGatewayApi.getUrl("/acctmgt/acctIdentifyapi/app/crmlogout");
            BridgeRequest<UniApiResultGateway<Object>> request = new BridgeRequest<>(url);
            request.setMethod(HttpRequester.Method.POST);
            try {
                request.setBody(JsonParamsHelper.toJsonString(map));
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.setSerializeType(new TypeToken<UniApiResultGateway<Object>>() {
            }.getType());
            request.addHeaders(ApiHelperGateway.getHeaders());
            request.setCallback(callback);
            request.executeRequest();
            request.request();
        }
    }

    /**
     * 获取会话转线索参数
     */
    public static String getTransClueParams(String bid, String sessionId, long siteId, String remark, List<ContactWay> contactWays) {
        // Returned as is if building or serializing the map throws, so callers can receive an
        // empty body.
        String paramStr = "";
        try {
            Map<Object, Object> params = new HashMap<>();
            Map<Object, Object> infoMap = new HashMap<>();
            infoMap.put("bid", bid);
            infoMap.put("sessionid", sessionId);
            infoMap.put("siteId", siteId);
            // Remark is left out entirely when null or empty, not sent as an empty string.
            if (!TextUtils.isEmpty(remark)) {
                infoMap.put("remark", remark);
            }
            List<Map<Object, Object>> contractList = new ArrayList<>();
            // A null or empty list still produces "contactWays":[]; each entry becomes
            // {"contactWayType":..,"contactWayValue":..}, nested as {"vistorCustInfo":{...}}.
            if (contactWays != null && contactWays.size() > 0) {
                for (ContactWay contactWay : contactWays) {
                    Map<Object, Object> contactMap = new HashMap<>();
                    contactMap.put("contactWayType", contactWay.getContactWayType());
                    contactMap.put("contactWayValue", contactWay.getContacWayValue());
                    contractList.add(contactMap);
                }
            }
            infoMap.put("contactWays", contractList);
            params.put("vistorCustInfo", infoMap);
            paramStr = JsonParamsHelper.toJsonString(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramStr;
    }

    /**
     * 会话转线索
     */
    public static void transferToPotentialCust(String bid, String sessionId, long siteId, String remark, List<ContactWay> contactWays,
                                               BaseRequester.RequestCallback callback) {
        // The body is built first; if that fails, the empty string is sent as the body.
        String paramStr = getTransClueParams(bid, sessionId, siteId, remark, contactWays);
        String url = BridgeGatewayApi.getUrl("/addNewPotCustFromVistor");
        // Users for whom isWhiteUcUser is true go to a domain URL for the webim leads endpoint,
        // everyone else to the gateway path; the same check below picks the response type, so
        // endpoint and parse type stay paired.
        BridgeRequest request = BridgeRequest.newInstance(AccountUtils.isWhiteUcUser()
                ? BridgeGatewayApi.buildDomainUrl("webim/cce/leads/addLeadsManual") : url);
        request.executeRequest();
        request.setMethod(HttpRequester.Method.POST);
        try {
            request.setBody(paramStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AccountUtils.isWhiteUcUser()) {
            request.setSerializeType(new TypeToken<UniApiResultGateway<Object>>() {
            }.getType());
        } else {
            // The gateway endpoint's reply is read into CommunTransClueModel, while the webim
            // endpoint's reply is left as a generic Object.
            request.setSerializeType(new TypeToken<UniApiResultGateway<CommunTransClueModel>>() {
            }.getType());
        }
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.request();
    }

    /**
     * The app's common performance-monitoring (APM) configuration.
     */
    public static void getAPMCommonConfig(BaseRequester.RequestCallback callback) {
        // No body is sent; the reply is parsed into APMCommonConfigModel.
        String url = BridgeGatewayApi.getUrl("/public/apmCommonConfig");
        BridgeRequest<UniApiResultGateway<APMCommonConfigModel>> request = new BridgeRequest<>(url);
        request.setMethod(HttpRequester.Method.POST);
        request.setSerializeType(new TypeToken<UniApiResultGateway<APMCommonConfigModel>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.executeRequest();
        request.request();
    }

    /**
     * Success/failure pair with no payload, declared for callers that fetch configuration.
     */
    public interface IConfigCallback {
        /**
         * 访问成功接口
         */
        public void onRequestSuccess();

        /**
         * 访问失败接口
         */
        public void onRequestFailed();
    }

}
