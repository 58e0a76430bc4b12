/*
 * Fetches a user's web configuration from a portal service. The portal address is a built-in
 * default unless a saved, encrypted override is found in preferences. The user name, client
 * version, a fixed proxyType and, when present, the user's poiId are posted as form fields, and
 * the reply is parsed into UserWebConfigResponse.
 */
package com.baidu.newbridge.requests;

import android.text.TextUtils;

import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.UserWebConfig;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.MobileUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.coder.Base64;
import com.baidu.newbridge.utils.coder.DESCoder;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

/**
 * 获取用户网址配置的请求
 */
public class GetUrlConfigRequest extends AbstractRequester {
    /**
     * Stays empty unless the user has extra data; an empty value keeps the poiId field out of the
     * post.
     */
    private String poiId = "";
    private final User user;

    public GetUrlConfigRequest(User user) {
        this.user = user;
        // user must be non-null; its extra data is optional.
        if (user.getUserExtra() != null) {
            poiId = user.getUserExtra().getPoiId();
        }
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData requestData = new HttpRequestData();
        String portal = "https://portal.example/web/getConfig";
        // The portal address that the server switch (SwichServerActivity) saved, when one is saved.
        String saved = PreferencesUtil.getString("com.baidu.newbridge2019.url", null);
        if (!TextUtils.isEmpty(saved)) {
            try {
                // The saved value is Base64 text of DES ciphertext, and both steps are reversed
                // here. A decoded empty string keeps the default. The decoded address is joined
                // directly to "web/getConfig", so it must end with a slash.
                String url = new String(DESCoder.decrypt(Base64.decode(saved), DESCoder.DES_KEY));
                portal = TextUtils.isEmpty(url) ? portal : url + "web/getConfig";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.d("PORTAL", "portal地址是" + portal);
        requestData.setUrl(portal);
        requestData.setAppUrl(true);
        requestData.setGet(false);

        String username = user.account;
        if (!TextUtils.isEmpty(username)) {
            // Leading and trailing spaces are dropped, e.g. " user1 " is posted as "user1"; a null
            // or empty account is posted unchanged.
            username = username.trim();
        }
        requestData.addPostParam("userName", username);
        requestData.addPostParam("clientVersion", MobileUtil.getVersionName());
        requestData.addPostParam("proxyType", "1");
        if (!TextUtils.isEmpty(poiId)) {
            requestData.addPostParam("poiId", poiId);
        }
        return requestData;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(UserWebConfigResponse.class);
    }

    public static class UserWebConfigResponse extends BaseResponse {
        public int status = -1;
        public UserWebConfig data;

        @Override
        public boolean isSuccess() {
            // Success needs both the base response check and a status of 0; status starts at -1,
            // so a missing field counts as failure.
            return super.isSuccess() && status == 0;
        }
    }
}
