/*
 * Builds the POST request that lifts an IP block for the given block id, and reads a status reply.
 * The base requester calls createSendData and createParser, and the id from the constructor is
 * sent unchanged as a form field.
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

/**
 * 取消封禁ip
 */
public class UnblockVisitorIpRequest extends AbstractRequester {

    String id;

    public UnblockVisitorIpRequest(String blockId) {
        this.id = blockId;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData httpRequestData = new HttpRequestData();

        User user = AccountUtil.getAccountInstance().getCurrentUser();
        httpRequestData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "ipBlock/delIps.action");
        httpRequestData.setAppUrl(true);
        httpRequestData.setGet(false);
        // Form fields use reqParam.-prefixed keys rather than a JSON body; type is fixed at "2"
        // for every call.
        httpRequestData.addPostParam("reqParam.type", "2");
        httpRequestData.addPostParam("reqParam.ids", id);

        // With no logged-in user, the request goes out without the token cookie.
        if (user != null) {
            String ticket = user.getToken();
            String cookie = new StringBuffer().append("__cookies_token__=").append(ticket).append(";")
                    .append("USERID=").append(user.getUid()).toString();
            httpRequestData.setCookie(cookie);
        }

        return httpRequestData;

    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(UnblockVisitorResponse.class);
    }

    public static class UnblockVisitorResponse extends BaseResponse {

        /**
         * Defaults to -1, so a reply missing status is treated as failure.
         */
        public int status = -1;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }

    }
}
