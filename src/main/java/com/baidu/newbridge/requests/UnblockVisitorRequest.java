/*
 * Builds the POST request that removes visitor blocks named by an id string, and reads a status
 * reply. The base requester calls createSendData and createParser, and the id from the constructor
 * becomes the blockIds form field.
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
 * 取消封禁
 */
public class UnblockVisitorRequest extends AbstractRequester {

    String id;

    public UnblockVisitorRequest(String blockId) {
        this.id = blockId;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData httpRequestData = new HttpRequestData();

        User user = AccountUtil.getAccountInstance().getCurrentUser();
        httpRequestData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "visitorBlock/unBlocks.action");
        httpRequestData.setAppUrl(true);
        httpRequestData.setGet(false);
        // Concatenating with "" turns a null id into the text "null" rather than failing.
        httpRequestData.addPostParam("blockIds", id + "");

        // The cookie is left out entirely when no user is logged in.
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
         * Stays -1 until parsed, so only an explicit status of 0 means success.
         */
        public int status = -1;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }

    }
}
