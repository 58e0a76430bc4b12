/*
 * Requests recent chats from a fixed absolute endpoint, as a GET with every parameter in the query
 * string. createSendData builds a JSON object with userId, subUserId and a size of 20, then
 * URL-encodes it into reqParam. It appends the token as a query parameter and also sets it in the
 * cookie. The reply maps onto GetRecentChatResponse; success means status 0.
 */
package com.baidu.newbridge.requests;

import com.baidu.common.param.UrlEncodeUtils;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRecentChatNewRequest extends AbstractRequester{

    String userId;
    String subUserId;

    public GetRecentChatNewRequest(String userId, String subUserId) {
        this.userId = userId;
        this.subUserId = subUserId;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData hrd = new HttpRequestData();
        // Unlike most requests here, the URL is absolute and not built from DebugSetConfig, so
        // changing the web URL there does not affect it.
        StringBuffer urlSb = new StringBuffer("https://im-service.example/webim/cce/recentChat/list.action");
        JSONObject params = new JSONObject();
        // In org.json, putting a null value removes the key, so a null userId or subUserId is
        // simply left out of reqParam.
        try {
            params.put("userId", userId);
            params.put("subUserId", subUserId);
            params.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        // Example: with params {"userId":"1","subUserId":"2","size":20}, the URL ends in
        // ?reqParam=<encoded JSON>&token=<token>. When logged out, it ends in an empty token=
        // parameter.
        urlSb.append("?reqParam=").append(UrlEncodeUtils.encode(params.toString())).append("&token=")
                .append(user != null ? user.getToken() : "");
        hrd.setUrl(urlSb.toString());
        hrd.setAppUrl(true);
        hrd.setGet(true);

        // The same token is sent again in the cookie, together with USERID.
        if(user != null){
            String token = user.getToken();
            StringBuffer tokenSb = new StringBuffer("__cookies_token__=")
                    .append(token).append(";");
            String uid = user.getUid();
            hrd.setCookie(tokenSb.append("USERID=")
                    .append(uid).toString());
        }

        hrd.addHeader("data-type", "json");
        return hrd;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetRecentChatResponse.class);
    }

    public static class GetRecentChatResponse extends BaseResponse {
        public int status;
        public Data data;

        @Override
        public boolean isSuccess() {
            return  status == 0;
        }

        public static class Data{
            public List<RecentChatList> recentChatList;
        }

        /**
         * One recent chat entry. Times and dates are kept as raw strings, and numeric ids as
         * longs.
         */
        public static class RecentChatList{
            public String chatDate;
            public String stopChatTime;
            public String startChatTime;
            public String chatKey;
            public long siteId;
            public String serverChatId;
            public String bid;
            public long subUserId;
            public boolean onlyRobotRecp;
            public String gmtUpdate;
            public long userId;
            public long id;
            public boolean showUnRead;
            public long chatId;
            public long recentChatCount;
            public int realStatus;
            public String gmtCreate;
            public long visitId;
            public String visitorInfo;
        }

    }
}
