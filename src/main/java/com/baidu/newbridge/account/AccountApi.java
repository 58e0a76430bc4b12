/*
 * Builds and sends the account gateway calls. Each static method puts its arguments into a map,
 * turns the map into the body with convertBodyString, and creates a BridgeRequest for one gateway
 * path. It then sets POST, the body, the Gson type the reply is parsed into, the shared gateway
 * headers and the caller's callback, and finally calls request(). AccountRepository casts each
 * reply to the same UniApiResultGateway type named here. No method returns a value; results arrive
 * only through the callback.
 */
package com.baidu.newbridge.account;

import com.android.volley.Request;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.newbridge.account.model.AccountDetailModel;
import com.baidu.newbridge.account.model.AccountModel;
import com.baidu.newbridge.account.model.SecuritystatusModel;
import com.baidu.newbridge.account.utils.PaasSecurityUtils;
import com.baidu.newbridge.common.CommonApi;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.coder.Base64;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * @explain 账号接口
 */
public class AccountApi extends CommonApi {


    /**
     * 获取加密公钥接口
     *
     */
    public static void getSecurityPublicKey(String operatorId, String acctId, String encryptedCr, BaseRequester.RequestCallback callback) {
        // The map keys become the field names of the request body, and all three arguments are
        // sent as given.
        Map<String, Object> params = new HashMap<>();
        params.put("operatorId", operatorId);
        params.put("acctId", acctId);
        params.put("encryptedCr", encryptedCr);
        String bodyStr = convertBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/acctmgt/accountapi/get/account/securityPublicKey"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(bodyStr);
        // The anonymous TypeToken subclass keeps the generic argument String at runtime, which a
        // plain class literal would lose to erasure.
        request.setSerializeType(new TypeToken<UniApiResultGateway<String>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        // request() comes last so that method, body, type, headers and callback are all in place
        // when the call goes out.
        request.request();
    }

    /**
     * 修改密码接口
     *
     */
    public static void modifyPassword(String operatorId, String modifyAcctId, String originalPwd, String modifyPwd, BaseRequester.RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("operatorId", operatorId);
        params.put("modifyAcctId", modifyAcctId);
        params.put("originalPwd", originalPwd);
        params.put("modifyPwd", modifyPwd);
        // operateType is fixed at 1 for every password change made through this method.
        params.put("operateType", 1);
        String bodyStr = convertBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/acctmgt/accountapi/modify/account/password"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(bodyStr);
        // Using Object as the data type lets modifyPassword in AccountRepository test the data
        // with instanceof Boolean instead of committing to one model.
        request.setSerializeType(new TypeToken<UniApiResultGateway<Object>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.request();
    }


    /**
     * 获取账号详情
     */
    public static void getAccountDetail(String accountId,
                                        BaseRequester.RequestCallback requestCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", accountId);
        String bodyStr = convertBodyString(map);
        final BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/SaaSaccountProvider4QueryAccount"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(bodyStr);
        // The reply data is parsed as AccountDetailModel. Its startTime is filled later by
        // AccountRepository, not by parsing.
        request.setSerializeType(new TypeToken<UniApiResultGateway<AccountDetailModel>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.executeRequest();
        request.setCallback(requestCallback);
        // Request.Priority.HIGH is Volley's request priority. This is the only method in this
        // class that sets one.
        request.setPriority(Request.Priority.HIGH);
        request.request();
    }


    /**
     * 发送验证短信
     *
     */
    public static void getPhoneCode(String acctId, String phoneNumber, BaseRequester.RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("acctId", acctId);
        // The number is encoded with this project's Base64.encode over getBytes() in the platform
        // default charset. A null phoneNumber therefore throws NullPointerException before any
        // request is built.
        params.put("phoneNumber", Base64.encode(phoneNumber.getBytes()));
        // deviceType, paasAppid and sMsgId are fixed values sent with every code request.
        params.put("deviceType", "mobile");
        params.put("paasAppid", "1");
        params.put("sMsgId", "CSP");
        String bodyStr = convertBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/acctmgt/phonevalidateapi/verify/getPhoneCode"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(bodyStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<String>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.request();
    }

    /**
     * 验证短信并更新
     *
     */
    public static void updateSecretPhone(String operatorId, String phoneCode, String phoneSessionId, String secretPhone, BaseRequester.RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("operatorId", operatorId);
        // modifyAcctId repeats operatorId, so the phone is changed on the operator's own account.
        params.put("modifyAcctId", operatorId);
        params.put("phoneCode", phoneCode);
        params.put("phoneSessionId", phoneSessionId);
        params.put("secretPhone", secretPhone);
        String bodyStr = convertBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/acctmgt/accountapi/modify/account/secretPhone"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(bodyStr);
        // The raw UniApiResultGateway names no data model; callers of this method only look at
        // success or failure.
        request.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.request();
    }

    /**
     * 更新账户昵称的接口
     *
     */
    public static void updateAccountInfo(String accountId, String userName, BaseRequester.RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        AccountModel accountModel = new AccountModel();
        accountModel.setModifyAcctId(accountId);
        accountModel.setNickName(userName);
        // The AccountModel is converted with convertObjectToJson and stored under the single key
        // userAcsBo. modifyAcctId and nickName are therefore nested inside that value rather than
        // sent as top-level keys.
        params.put("userAcsBo", convertObjectToJson(accountModel));
        String bodyStr = convertBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrmsaasb/account/accountProvider4UpdateAccountInfoNew"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(bodyStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.request();
    }

    /**
     * 获取安全状态相关信息
     */
    public static void getAccountSecurityStatus(BaseRequester.RequestCallback requestCallback) {
        // An empty map still goes through convertBodyString, so this POST carries a body in the
        // same format as the other calls.
        String bodyStr = convertBodyString(new HashMap<String, Object>());
        final BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/SaaSbizCrmsaasBgetaccountsecuritystatus"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(bodyStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<SecuritystatusModel>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

    /**
     * 发送登录手机号验证码
     *
     */
    public static void sendPhoneCode(String accountId, BaseRequester.RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The account id is passed through rsaEncryptWithKey with the fixed key string. Only the
        // result is sent, under encryptAcctId; the plain id never enters the body.
        String encryptAcctId = PaasSecurityUtils.rsaEncryptWithKey(accountId, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQChgkkV/TN1Hjl1Tn5gaeelKbTp8ikHuSBJO146976wsHsSIdwUWr9UXpkrjC4CwuWsEZpQ6ss+hFm+ek1cIfxIK8PC46ESboUzZS0+kGvI1jp7UitNUALFDFMIvECUryJ7D5XCSQS+NH6GwJeZSN0lpJkiWgx2YeuQ4107L9DePwIDAQAB");
        params.put("encryptAcctId", encryptAcctId);
        String bodyStr = convertBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrmsaasb/account/loginPhone/sendPhoneCode"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(bodyStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway<String>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.request();
    }


    /**
     * 重置登录手机号
     *
     */
    public static void resetLoginPhone(String phoneSessionId, String phoneCode, BaseRequester.RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneSessionId", phoneSessionId);
        params.put("phoneCode", phoneCode);
        // userId comes from AccountUtils.getLoginId() at call time rather than from an argument.
        params.put("userId", AccountUtils.getLoginId());
        String bodyStr = convertBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrmsaasb/account/loginPhone/reset"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(bodyStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.request();
    }

    /**
     * 注销用户
     *
     */
    public static void cancelOrg(String accId, String loginId, BaseRequester.RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // operatorId is read from AccountUtils.getAccId() and orgId from AccountUtils.getLoginId()
        // when the call is made.
        params.put("operatorId", AccountUtils.getAccId());
        params.put("orgId", AccountUtils.getLoginId());
        String bodyStr = convertBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrmsaasb/account/SaasBAccountApiCancelOrg"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(bodyStr);
        request.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.request();
    }

}
