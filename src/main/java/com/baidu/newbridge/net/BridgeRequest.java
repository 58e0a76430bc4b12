/*
 * Request type for gateway calls. Its constructor attaches stored cookies, registers handlers for
 * error codes 401, 402 and 2402, and turns off caching. For UC open logins it also adds bearer
 * headers. Sending is left to ApiBaseRequest; this class only sets the body mode and content type
 * and logs each URL.
 */
package com.baidu.newbridge.net;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.crm.manager.network.ApiBaseRequest;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.net.action.AuthorizeErrorAction;
import com.baidu.newbridge.net.action.LogoutNetAction;
import com.baidu.newbridge.net.action.UpdateAppAction;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.ucopen.UcOpenSdk;
import com.baidu.ucopen.util.SystemInfoUtil;

import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;

public class BridgeRequest<T> extends ApiBaseRequest {

    public static <T> BridgeRequest<T> newInstance(String url) {
        return new BridgeRequest<T>(url);
    }

    public BridgeRequest(String url) {
        super(url);
        setErrorThreshold(9000);
        attachCookies();
        addErrorAction(new LogoutNetAction());
        addErrorAction(new AuthorizeErrorAction());
        addErrorAction(new UpdateAppAction());
        setCachePolicy(HttpRequester.CachePolicy.IgnoreCache);
        // The ucbearer headers are added only for UC open logins, and they carry the token that
        // was looked up for the ucId when the request was built.
        if (AccountUtils.isUcOpenLogin()){
            HashMap<String,String> headers = new HashMap<>();

            headers.put("ucbearer-token", UcOpenSdk.getUcToken(AccountUtils.getUcOpenUcId()));
            headers.put("ucbearer-ucid",""+AccountUtils.getUcOpenUcId()); // ucId
            headers.put("ucbearer-devicecode", SystemInfoUtil.getDeviceId(NewBridgeApplication.context)); // 设备ID
            headers.put("ucbearer-clientid","UC_CLIENT_ID");
            addHeaders(headers);
        }
    }

    /**
     * 将cookies添加到请求头中
     */
    private void attachCookies() {
        // Cookies are added only when AccountUtils returns a non-empty list; a null or empty list
        // leaves the request without cookies.
        List<Cookie> cookies = AccountUtils.getCookies();
        if (cookies != null && cookies.size() > 0) {
            addCookies(cookies);
        }
    }

    @Override
    public void executeRequest() {
        setJsonBody(false);
    }


    private String contentType;

    @Override
    public String getCustomContentType() {
        return contentType;
    }

    @Override
    public String getContentType() {
        // Falls back to application/json whenever getCustomContentType yields null or an empty
        // string.
        if (!TextUtils.isEmpty(getCustomContentType())) {
            return getCustomContentType();
        }
        return "application/json";
    }

    @Override
    public void request() {
        // The URL is logged only after super.request() returns.
        super.request();
        Log.d("--aifanfanNet-request-", "url=" + getUrl());
    }
}
