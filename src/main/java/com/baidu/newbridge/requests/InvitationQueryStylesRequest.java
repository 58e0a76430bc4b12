/*
 * Lists the invitation styles configured for the logged-in account. Only the session cookie and
 * the data-type header are sent, with no body parameters, so nothing but the cookie identifies the
 * account in the request. The reply is parsed into InvitationQueryStylesResponse, with its data
 * left as an untyped map.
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

import java.util.Map;

/**
 * 获取邀请设置列表
 */
public class InvitationQueryStylesRequest extends AbstractRequester {



    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData requestData = new HttpRequestData();
        requestData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "styleManage/queryStyles.action");
        requestData.setAppUrl(true);
        requestData.setGet(false);

        User u = AccountUtil.getAccountInstance().getCurrentUser();
        // Without a logged-in user the request goes out with no cookie.
        if (u != null) {
            String sessionid = u.getToken();
            StringBuffer cookieBuf = new StringBuffer();
            cookieBuf.append("__cookies_token__=").append(sessionid).append(";");
            String userId = u.getUid();
            cookieBuf.append("USERID=").append(userId);
            requestData.setCookie(cookieBuf.toString());
        }

        requestData.addHeader("data-type", "json");

        return requestData;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(InvitationQueryStylesResponse.class);
    }


    public static class InvitationQueryStylesResponse extends BaseResponse {
        public int status;
        /**
         * Field names map to raw parsed values; callers pick out the style entries themselves.
         */
        public Map<String ,Object> data;

    }
}
