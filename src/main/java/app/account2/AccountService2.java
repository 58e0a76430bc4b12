/*
 * Sends the account API's JSON-RPC logout and validate calls and turns each reply into a success
 * or failure on the caller's SuccessCallback. Both calls fill the same device, client, app and IP
 * fields, take an id from requestId and go through postJsonRpc, which reports success only for a
 * reply whose result has code 0. The token-less logout reads the stored record through
 * TokenUtil.getSavedToken, which builds a fresh encrypted token, and passes that token to the
 * token-taking overload.
 */
package app.account2;

import app.account.AccountManager;
import app.callback.SuccessCallback;
import app.core.TokenUtil;
import app.net.http.HttpClient2;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.ucopen.bean.net.BdLogoutRequest;
import com.baidu.ucopen.bean.net.BdValidateRequest;
import com.baidu.ucopen.bean.net.CommonResponse;
import com.baidu.ucopen.constant.URLPaths;
import com.baidu.ucopen.util.SystemInfoUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 登录服务
 */

public class AccountService2 {

    /**
     * 登出
     */
    public static void logout(Context context, long ucId, String token, SuccessCallback<CommonResponse> d) {
        // A null or empty token fails at once with code 1001 and nothing is posted; d is called
        // here without a null check, so it must not be null.
        if(TextUtils.isEmpty(token)){
            d.onFailure(1001,new Exception("token is empty or null"));
            return;
        }
        Map<String, String> heads = jsonRpcHeaders();
        BdLogoutRequest request = new BdLogoutRequest();
        request.id = requestId(context,ucId);
        request.method = "logout";
        request.params = new BdLogoutRequest.Params();
        request.params.ucid = ucId;
        request.params.devicecode = SystemInfoUtil.getDeviceId(context);
        request.params.clientid = AccountManager.getInstance().getClientId();
        request.params.appid = AccountManager.getInstance().getAppId();
        request.params.clientip = SystemInfoUtil.getIPAddress(context);
        request.params.token = token;
        postJsonRpc(URLPaths.URL_APP_API, heads, request, d);
    }

    /**
     * 校验token是否有效
     */
    public static void validate(Context context, long ucId, SuccessCallback<CommonResponse> d) {
        Map<String, String> heads = jsonRpcHeaders();
        BdValidateRequest request = new BdValidateRequest();
        request.id = requestId(context,ucId);
        request.method = "validate";
        request.params = new BdValidateRequest.Params();
        request.params.ucid = ucId;
        request.params.devicecode = SystemInfoUtil.getDeviceId(context);
        request.params.clientid = AccountManager.getInstance().getClientId();
        request.params.appid = AccountManager.getInstance().getAppId();
        request.params.clientip = SystemInfoUtil.getIPAddress(context);
        // Any exception while reading or rebuilding the saved token is dropped, so the token stays
        // unset and the check below reports 1001.
        try {
            request.params.token = TokenUtil.getSavedToken(ucId,context);
        } catch (Exception ignored) {}
        if(TextUtils.isEmpty(request.params.token)){
            d.onFailure(1001,new Exception("token is empty or null"));
            return;
        }
        // Only validate sends os, and only after the token check passes.
        request.params.os = SystemInfoUtil.getOs();
        postJsonRpc(URLPaths.URL_APP_API, heads, request, d);
    }

    /**
     * 使用本地保存的token登出
     */
    public static void logout(Context context, long ucId, SuccessCallback<CommonResponse> d) {
        String token;
        // A read failure falls back to an empty token, so the overload below reports 1001 through
        // d instead of throwing.
        try {
            token = TokenUtil.getSavedToken(ucId, context);
        } catch (Exception e) {
            e.printStackTrace();
            token = "";
        }
        logout(context, ucId, token, d);
    }

    /**
     * 获取jsonRpc的header
     */
    private static Map<String, String> jsonRpcHeaders() {
        Map<String, String> hs = new HashMap<String, String>();
        hs.put("Content-type", "application/json-rpc");
        return hs;
    }

    /**
     * Joins device id, ucid and the current epoch milliseconds with underscores; for example, ucid
     * 42 at millisecond 5000 gives "<deviceId>_42_5000".
     */
    private static String requestId(Context context,long ucid) {
        return String.format(Locale.getDefault(), "%s_%s_%s", SystemInfoUtil.getDeviceId(context), String.valueOf(ucid), String.valueOf(System.currentTimeMillis()));
    }

    private static void postJsonRpc(String url, Map<String, String> headers, Object params, final SuccessCallback<CommonResponse> callback) {
        HttpClient2.postJson(url, headers, params, CommonResponse.class, new SuccessCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                // A null callback discards the reply.
                if (callback == null) {
                    return;
                }
                // No response, or a response with neither result nor error, gives 1003. An error
                // without a result passes on error.code and error.message, and a result with a
                // non-zero code passes on that code and message. Only a result with code 0 reaches
                // onSuccess.
                if (response == null) {
                    callback.onFailure(1003, new Exception("网络请求失败"));
                    return;
                }
                if (response.result == null) {
                    if (response.error == null) {
                        callback.onFailure(1003,new Exception("网络请求失败"));
                    }else {
                        callback.onFailure(response.error.code,new Exception(response.error.message));
                    }
                    return;
                } else {
                    if (response.result.code != 0) {
                        callback.onFailure(response.result.code,new Exception(response.result.message));
                        return;
                    }
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int errorCode, Exception e) {
                // Transport failures from HttpClient2 pass through with their own code unchanged.
                callback.onFailure(errorCode,e);
            }
        });
    }
}
