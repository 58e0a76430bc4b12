/*
 * Asks the gateway host's /user/query.action for the accounts visible to the logged-in user and
 * parses the reply into GetAllAcountResponse. createSendData builds a POST carrying the session
 * cookie. createParser binds JsonParser to the response class, whose data.dataList holds one Info
 * per account.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

public class GetAllAcountRequest extends AbstractRequester{

    public static class GetAllAcountResponse extends BaseResponse{
        /**
         * Defaults to -1, so only a reply that explicitly sets status to 0 passes isSuccess.
         */
        public int status = -1;

        @Override
        public boolean isSuccess(){
            return status == 0;
        }

        public AllInfo data;
        public static class AllInfo{
            public Info[] dataList;


            public static class Info{
                public String userId;
                public String userName;
                public String nickName;
                public String roleName;
                public String urlNameList;
                public boolean isMain;
                public String groupName;
            }
        }
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData sendData = new HttpRequestData();
        // Unlike the requests built on DebugSetConfig's web URL, this one takes its host from
        // BridgeGatewayApi, and its path begins with a slash.
        sendData.setUrl(BridgeGatewayApi.getGatewayHost() + "/user/query.action");
        sendData.setAppUrl(true);
        sendData.setGet(false);
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        // A missing current user leaves the request without a cookie; otherwise the cookie joins
        // the token and uid as __cookies_token__=<token>;USERID=<uid>.
        if (null != user) {
            String _cookies_token = user.getToken();
            StringBuffer sb = new StringBuffer()
                    .append("__cookies_token__=").append(_cookies_token).append(";");

            String userid = user.getUid();
            sb.append("USERID=").append(userid);

            sendData.setCookie(sb.toString());
        }
        return sendData;
    }
    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetAllAcountResponse.class);
    }
}
