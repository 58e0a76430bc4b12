/*
 * Runs the merchant-side phone checks that come before a dynamic SMS-password login, and reports
 * failures to a DynamicPwdHandler as negative result codes. Every MApi response is parsed as JSON
 * and matched to the request that produced it by identity. A check result may trigger a phone
 * write-back request, whose success then starts the SAPI dynamic-password login. Check and
 * write-back failures map server errors to the codes documented on DynamicPwdHandler.
 * `phoneBackRequest` is shared state, set while a write-back is outstanding and cleared when it
 * ends.
 */
package com.baidu.tuan.core.accountservice.impl;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiAccountResponse;
import com.baidu.tuan.core.accountservice.DynamicPwdHandler;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户端检测手机适配逻辑
 */
public class SapiAccountHelper implements MApiRequestHandler {

    private String phoneNum;
    private String password;
    private DynamicPwdHandler callback;

    private String domain;
    private MApiService mapi;

    private MApiRequest checkRequest;    //用户手机适配信息获取
    private MApiRequest loginRequest;    //短信密码登录百度账号
    private MApiRequest phoneBackRequest;//手机写回

    /**
     * 向服务端写回手机数据
     */
    public void sendWritePhoneBack(String token) {
        // A non-null request means a write-back is still pending, so a second call returns without
        // sending a duplicate.
        if (phoneBackRequest != null)
            return;
        // Query parameters are given as alternating name/value arguments and sent with caching
        // disabled.
        phoneBackRequest = BasicMApiRequest.create(domain + "/naserver/user/writephoneback?",
                CacheType.DISABLED, null, "username", phoneNum, "password", password,
                "token", token, "logpage", "nopage");
        mapi.exec(phoneBackRequest, this);
    }

    private void loginWithDynamicPwd() {
        SapiAccountManager.getInstance().getAccountService()
                .dynamicPwdLogin(new SapiCallBack<SapiAccountResponse>() {
                }, phoneNum, password);
    }

    @Override
    public void onRequestFinish(MApiRequest request, MApiResponse response) {
        JSONObject result = null;
        // 检测用户手机结果
        try {
            // Data that is not a JSON string leaves `result` null, which is handled below.
            result = new JSONObject((String) response.getData());
        } catch (JSONException e) {
            // response.getData()返回不是一个json数据
        }
        // Unparseable responses report -5 for the check, -6 for the write-back and -1 for any
        // other request, with no message.
        if (result == null) {
            int errno = -1;
            if (request == checkRequest)
                errno = -5;
            else if (request == phoneBackRequest)
                errno = -6;
            callback.onResult(errno, null);
            return;
        }

        if (request == checkRequest) {
            JSONObject data = result.optJSONObject("data");
            if (data != null) {
                // `optInt` yields 0 when "no" is missing, and 0 falls through to the login branch;
                // a missing "data" object produces no callback at all.
                int precheck = data.optInt("no");
                String token = data.optString("token");
                if (precheck == 2) {// 用户帐号锁定
                    callback.onResult(-2, data.toString());
                } else if (precheck == 3)
                // 需要写回手机数据
                {
                    sendWritePhoneBack(token);
                } else if (precheck == 4 || precheck == 5){
                    // 提示手机不合规
                    callback.onResult(-3, data.toString());
                }else {
                    //可以登录
                    loginWithDynamicPwd();
                }
            }
        } else if (request == phoneBackRequest) {
            loginWithDynamicPwd(); // continue with login
            // Cleared so a later `sendWritePhoneBack` is no longer blocked by the guard.
            phoneBackRequest = null;
        } else if (request == loginRequest) {
            loginWithDynamicPwd();
        }
    }

    @Override
    public void onRequestFailed(MApiRequest request, MApiResponse response) {
        if (request == checkRequest) {
            // Defaults to -5 and becomes -4 when the server error code is -2. The message reads
            // "code(reason)", e.g. "-2(msg)", or "0(null)" when no MApiMsg is present.
            int errCode = -5; // 获取提示手机失败
            MApiMsg mapiMsg = response.getMsg();
            String reason = null;
            long bdUID = 0;
            if (mapiMsg != null) {
                bdUID = mapiMsg.getErrorCode();
                reason = mapiMsg.getErrorMsg();
                if (mapiMsg.getErrorCode() == -2)
                    errCode = -4; // 系统异常，不允许登录(手机)
            }
            callback.onResult(errCode, bdUID + "(" + reason + ")");
        } else if (request == phoneBackRequest) {
            // Same pattern as the check branch, but defaults to -6 and uses -7 for server code -2;
            // the request is then cleared so a write-back can be retried.
            int errCode = -6; // 写回失败
            String reason = null;
            long bdUID = 0;
            MApiMsg mapiMsg = response.getMsg();
            if (mapiMsg != null) {
                bdUID = mapiMsg.getErrorCode();
                reason = mapiMsg.getErrorMsg();
                if (mapiMsg.getErrorCode() == -2)
                    errCode = -7; // 系统问题
            }
            callback.onResult(errCode, bdUID + "(" + reason + ")");
            phoneBackRequest = null;
        } else if (request == loginRequest) {
            // Passes the server's own error code and message straight through, without mapping
            // them.
            callback.onResult(response.getMsg().getErrorCode(), response.getMsg().getErrorMsg());
        }

    }

    @Override
    public void onRequestProgress(MApiRequest request, int count, int total) {

    }

    @Override
    public void onRequestStart(MApiRequest request) {

    }

}
