/*
 * Requests the site list from bookmanage/getSiteList.action and parses it into GetAllSiteResponse,
 * where data.siteInfoList carries one SiteInfo per site. createSendData posts a from parameter,
 * taken from the public type field, together with the session cookie. createParser binds
 * JsonParser to the response class.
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

public class GetAllSiteRequest extends AbstractRequester {

    public static class GetAllSiteResponse extends BaseResponse {

        /**
         * Left at -1 unless the reply sets it, and isSuccess accepts only 0.
         */
        public int status = -1;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }

        public AllSiteInfo data;

        public static class AllSiteInfo {
            public SiteInfo[] siteInfoList;

            public static class SiteInfo {
                public String text;
                public String value;
                public String fromUserName;
                public int entrustStatus;
            }
        }
    }

    /**
     * Read only when createSendData runs, so a caller must change it before the request is built;
     * the default 1 posts from=1.
     */
    public int type = 1;

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData sendData = new HttpRequestData();
        sendData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "bookmanage/getSiteList.action");
        sendData.setAppUrl(true);
        sendData.setGet(false);
        // Concatenating with an empty string turns the int into its decimal text, so 2 is posted
        // as "2".
        sendData.addPostParam("from", type + "");
        User user = AccountUtil.getAccountInstance().getCurrentUser();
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
        return new JsonParser(GetAllSiteResponse.class);
    }
}
