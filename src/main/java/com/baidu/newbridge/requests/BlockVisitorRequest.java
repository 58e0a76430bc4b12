/*
 * Posts a block visitor request to visitorBlock/block.action on the current web host.
 * createSendData sends the current user's userId every time, adds bid, siteId and ip only when
 * they are non-empty, and attaches a cookie built from the user's token and uid. JsonParser maps
 * the reply into BlockVisitorResponse, where only status 0 counts as success.
 */
package com.baidu.newbridge.requests;

import android.text.TextUtils;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

/**
 * @Description: 屏蔽用户API
 */
public class BlockVisitorRequest extends AbstractRequester {

    /**
     * Any of id, ip and siteId may be null or empty; such values are left out of the POST.
     */
    String id;

    String ip;

    String siteId;

    public BlockVisitorRequest(String id, String ip, String siteId) {
        this.id = id;
        this.ip = ip;
        this.siteId = siteId;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData data = new HttpRequestData();
        User user = AccountUtil.getAccountInstance().getCurrentUser();

        String url = DebugSetConfig.getInstance().getCurrentWebUrl() + "visitorBlock/block.action";
        data.addPostParam("userId", user.uid);
        if (!TextUtils.isEmpty(id)) {
            data.addPostParam("bid", id);
        }
        if (!TextUtils.isEmpty(siteId)) {
            data.addPostParam("siteId", siteId);
        }
        if (!TextUtils.isEmpty(ip)) {
            data.addPostParam("ip", ip);
        }

        data.setUrl(url);
        data.setAppUrl(true);
        data.setGet(false);
        if (user != null) {
            String token = user.getToken();

            // The cookie has the form __cookies_token__=<token>;USERID=<uid>, for example
            // __cookies_token__=abc;USERID=42, with no space after the semicolon.
            StringBuffer tokenBuffer = new StringBuffer();

            tokenBuffer.append("__cookies_token__=");

            tokenBuffer.append(token);

            tokenBuffer.append(";");

            String uid = user.getUid();

            tokenBuffer.append("USERID=");

            tokenBuffer.append(uid);

            data.setCookie(tokenBuffer.toString());
        }
        return data;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(BlockVisitorResponse.class);
    }

    public static class BlockVisitorResponse extends BaseResponse {

        /**
         * Defaults to -1, so a reply without a status field is not reported as success.
         */
        public int status = -1;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }

    }

}
