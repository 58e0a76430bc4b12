/*
 * Builds the POST request that saves edited visitor-card fields and parses a status reply. It
 * sends the caller's JSON object as the reqParam form field. The caller owns the JSON content;
 * createSendData only serializes it when the base requester asks for the request data.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

import org.json.JSONObject;

/**
 * 修改访客卡片信息
 */
public class VisitorCardEditRequest extends AbstractRequester {

    /**
     * Held by reference, so changes made to it before the request is built are included.
     */
    JSONObject jsonObject;

    public VisitorCardEditRequest(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData httpRequestData = new HttpRequestData();
        httpRequestData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "card/edit.action");
        httpRequestData.setAppUrl(true);
        httpRequestData.setGet(false);

        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if (user != null) {
            String ticket = user.getToken();
            String cookie = new StringBuffer().append("__cookies_token__=").append(ticket).append(";")
                    .append("USERID=").append(user.getUid()).toString();
            httpRequestData.setCookie(cookie);
        }

        // This header and the reqParam field together mark the body as JSON wrapped in one form
        // parameter.
        httpRequestData.addHeader("data-type", "json");
        httpRequestData.addPostParam("reqParam", jsonObject.toString());

        return httpRequestData;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        // JsonParser fills VisitorCardEditResponse from the reply; isSuccess then compares status
        // with 0.
        return new JsonParser(VisitorCardEditResponse.class);
    }

    public static class VisitorCardEditResponse extends BaseResponse {
        public int status;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }
    }
}
