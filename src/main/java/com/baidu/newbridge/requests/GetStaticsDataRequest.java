/*
 * Builds a POST to one of several statistics endpoints, chosen by a tag string, and picks a
 * matching response parser. The tag must be set with setTag before the requester builds its data,
 * because both createSendData and createParser branch on it. The URL is the current web base plus
 * the tag plus ".action". The three report tags post the entity as JSON under reqParam and parse
 * into GetStaticsDataRespose, while "mobile/allSites" posts no body parameter and parses into
 * GetStaticsSiteDataResponse.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.GetStaticsDataEntity;
import com.baidu.newbridge.entity.GetStaticsResponseEntity;
import com.baidu.newbridge.entity.SitesObjectEntity;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;
import com.google.gson.Gson;

/**
 * 获取统计数据请求
 */
public class GetStaticsDataRequest extends AbstractRequester {


    /**
     * Endpoint path relative to the web base, e.g. "mobileCount/getReport" gives base +
     * "mobileCount/getReport.action"; stays null until setTag is called.
     */
    private String tag = null;

    /**
     * Request body for the report tags; the no-argument constructor leaves it null.
     */
    private GetStaticsDataEntity getStaticsDataEntity;

    public GetStaticsDataRequest() {
    }

    public GetStaticsDataRequest(GetStaticsDataEntity getStaticsDataEntity) {
        this.getStaticsDataEntity = getStaticsDataEntity;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData requestData = new HttpRequestData();
        requestData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + tag
                + ".action");
        requestData.setAppUrl(true);
        requestData.setGet(false);

        User u = AccountUtil.getAccountInstance().getCurrentUser();
        if (u != null) {
            String sessionid = u.getToken();
            StringBuffer cookieBuf = new StringBuffer();
            // The cookie comes out as "__cookies_token__=<token>;USERID=<uid>"; with no logged-in
            // user the request carries no cookie at all.
            cookieBuf.append("__cookies_token__=").append(sessionid).append(";");
            String userId = u.getUid();
            cookieBuf.append("USERID=").append(userId);
            requestData.setCookie(cookieBuf.toString());
        }
        requestData.addHeader("data-type", "json");
        Gson gson = new Gson();

        // Only the report endpoints take a reqParam body; "mobile/allSites" sends just the cookie
        // and the data-type header.
        if (tag.equals("mobile/getReport") || tag.equals("mobileCount/getReport") || tag.equals("mobileRank/getReport")) {
            String json = gson.toJson(getStaticsDataEntity);
            requestData.addPostParam("reqParam", json);
        }

        return requestData;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        if (tag.equals("mobile/getReport")) {
            return new JsonParser(GetStaticsDataRespose.class);
        } else if (tag.equals("mobileCount/getReport")) {
            return new JsonParser(GetStaticsDataRespose.class);
        } else if (tag.equals("mobileRank/getReport")) {
            return new JsonParser(GetStaticsDataRespose.class);
        } else if (tag.equals("mobile/allSites")) {
            return new JsonParser(GetStaticsSiteDataResponse.class);
        }else {
            // Any tag outside the four known ones yields no parser.
            return null;
        }
    }


    // 获取统计数据的response
    public static class GetStaticsDataRespose extends BaseResponse {
        public GetStaticsResponseEntity data;
        /**
         * Starts at -1, so a reply without a status field is not taken as success.
         */
        public int status = -1;

        @Override
        public boolean isSuccess() {
            if (status == 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Keeps BaseResponse's own success rule, since isSuccess is not overridden here.
     */
    public static class GetStaticsSiteDataResponse extends BaseResponse {
        public int status;
        public SitesObjectEntity data;
    }

}
