/*
 * Asks the server for the list of agents a visitor conversation on one site can be transferred to.
 * createSendData posts {"siteId": ...} as reqParam to visitorTrans/listWaitor.action with the
 * current user's session cookie. createParser maps the JSON reply onto GetTransForCsrListResponse,
 * whose entries build a combined agent id through getCsrId.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取转接到咨询师列表的Request
 */
public class GetTransForCsrListRequest extends AbstractRequester {

    /**
     * Site whose transferable agents are listed; it is fixed for the life of the request object.
     */
    private final String siteId;

    public GetTransForCsrListRequest(String siteId) {
        this.siteId = siteId;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData requestData = new HttpRequestData();
        requestData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "visitorTrans/listWaitor.action");
        requestData.setAppUrl(true);
        requestData.setGet(false);

        User u = AccountUtil.getAccountInstance().getCurrentUser();
        if (u != null) {
            String sessionid = u.getToken();
            StringBuffer cookieBuf = new StringBuffer();
            // Same "__cookies_token__=<token>;USERID=<uid>" format as the other requests; no user
            // means no cookie.
            cookieBuf.append("__cookies_token__=").append(sessionid).append(";");
            String userId = u.getUid();
            cookieBuf.append("USERID=").append(userId);
            requestData.setCookie(cookieBuf.toString());
        }
        requestData.addHeader("data-type", "json");
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json stores the value as given, so siteId reaches the server as a JSON string,
            // e.g. {"siteId":"42"}.
            jsonObject.put("siteId", siteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData.addPostParam("reqParam",jsonObject.toString());
        return requestData;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetTransForCsrListResponse.class);
    }


    public static class GetTransForCsrListResponse extends BaseResponse {
        public int status;
        public GetTransForCsrListEntity data;

        /**
         * One entry of transWaitorList; every field arrives as a string, flags included.
         */
        public static class TransForCsr {
            public String userName;
            public String userId;
            public String canTrans;
            public String recePriv;
            public String subUserId;

            /**
             * Builds the agent id from userId and, when it is meaningful, subUserId.
             */
            public String getCsrId() {
                // A null, empty or "0" sub-user id is treated as absent: userId "100" with
                // subUserId "0" gives "100", and with subUserId "7" gives "100:7".
                if (TextUtils.isEmpty(subUserId) || subUserId.equals("0")) {
                    return userId;
                }
                return userId + ":" + subUserId;
            }
        }

        public static class GetTransForCsrListEntity {
            public TransForCsr[] transWaitorList;
        }
    }

    public class SiteId {
        private String siteId;

        public String getSiteId() {
            return siteId;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }
    }
}
