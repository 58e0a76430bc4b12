/*
 * Loads common phrases from mobile/commonWordsList.action into a single CommLanguageDataEnty.
 * createSendData posts the session cookie, a data-type: json header and one reqParam field holding
 * a JSON object. createParser binds JsonParser to GetCommLangListResponse.
 */
package com.baidu.newbridge.requests;

import android.text.TextUtils;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.CommLanguageDataEnty;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取常用语
 */


public class GetCommLanguageRequest extends AbstractRequester {


    public static class GetCommLangListResponse extends BaseResponse {

        /**
         * status has no default and isSuccess is not overridden, so BaseResponse decides success.
         */
        public int status;
        public CommLanguageDataEnty data;
    }

    /**
     * 子账号id
     */
    private String id;

    /**
     * id may be null or empty; createSendData replaces it with -1.
     */
    public GetCommLanguageRequest(String id) {
        this.id = id;
    }

    public GetCommLanguageRequest() {

    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData sendData = new HttpRequestData();
        sendData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "mobile/commonWordsList.action");
        sendData.setAppUrl(true);
        sendData.setGet(false);
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if (null != user) {
            String _cookies_token = user.getToken();
            StringBuffer sb = new StringBuffer()
                    .append("__cookies_token__=").append(_cookies_token).append(";");

            String userid = user.getUid();
            sb.append("USERID=").append(userid);

            sendData.setCookie(sb.toString());
        }
        sendData.addHeader("data-type", "json");
        JSONObject data = new JSONObject();
        // Null or empty ids become -1, and the field keeps that value for later calls on the same
        // instance.
        if (TextUtils.isEmpty(id)) {
            id = "-1";
        }
        try {
            data.put("subUserId", id);
            data.put("emptyGroup", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole object goes as one form value. With no id it reads
        // {"subUserId":"-1","emptyGroup":1}, where the id is a string and emptyGroup is a number.
        sendData.addPostParam("reqParam", data.toString());
        return sendData;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetCommLangListResponse.class);
    }
}
