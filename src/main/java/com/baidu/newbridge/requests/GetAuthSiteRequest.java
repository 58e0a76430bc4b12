/*
 * Fetches the site list from siteManage/allSites.action and maps it onto GetAuthSiteResponse,
 * where data.sites lists each site's url and siteId. createSendData builds a POST with no form
 * parameters, only the session cookie. createParser binds JsonParser to the response class.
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

public class GetAuthSiteRequest extends AbstractRequester {

    public static class GetAuthSiteResponse extends BaseResponse {

        /**
         * Stays -1 when the reply has no status, which isSuccess treats as failure because it
         * accepts only 0.
         */
        public int status = -1;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }

        public AllSiteInfo data;

        public static class AllSiteInfo {
            public SiteInfo[] sites;

            public static class SiteInfo {
                public String url;
                /**
                 * siteId is kept as text here, unlike the int siteId in the visitor blacklist
                 * entries.
                 */
                public String siteId;
            }
        }
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData sendData = new HttpRequestData();
        sendData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "siteManage/allSites.action");
        sendData.setAppUrl(true);
        sendData.setGet(false);
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        // When a user is logged in, the cookie joins token and uid as
        // __cookies_token__=<token>;USERID=<uid>; otherwise no cookie is set.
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
        return new JsonParser(GetAuthSiteResponse.class);
    }
}
