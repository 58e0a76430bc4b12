/*
 * Fetches the reception sites for the current account. createSendData posts to the sites endpoint
 * with only the session cookie and no form parameters. The reply maps onto
 * GetReceptionSitesResponse, where data.sites lists siteId and url pairs; success means status 0.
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
 * 接待团队请求
 */
public class GetReceptionSitesRequest extends AbstractRequester {
    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData httpRequestData = new HttpRequestData();
        httpRequestData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "siteReceiveManage/sites.action");
        httpRequestData.setAppUrl(true);
        // A POST with an empty body; the only identity it sends is the cookie.
        httpRequestData.setGet(false);
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if(user != null){
            String token = user.getToken();
            StringBuffer tokenSb = new StringBuffer("__cookies_token__=")
                    .append(token).append(";");
            String uid = user.getUid();
            httpRequestData.setCookie(tokenSb.append("USERID=")
                    .append(uid).toString());
        }
        return httpRequestData;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetReceptionSitesResponse.class);
    }

    public static class GetReceptionSitesResponse extends BaseResponse{
        /**
         * Starts at -1, so a reply without a status counts as a failure.
         */
        public int status = -1;

        public ReceptionSiteInfo data;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }

        public static class ReceptionSiteInfo{
            /**
             * Each entry pairs a siteId, kept as a string, with its url.
             */
            public SiteData[] sites;

            public static class SiteData{
                public String siteId;
                public String url;
            }
        }
    }
}
