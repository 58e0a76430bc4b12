/*
 * Fetches the IP blacklist from ipBlock/queryList.action and parses it into
 * GetBlockedIpListResponse. createSendData posts dotted reqParam.* form fields for type and
 * paging, plus the session cookie. createParser binds JsonParser to the response class, whose
 * data.dataList holds one BlockedIp per blocked address.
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

import java.io.Serializable;

/***
 * 获取IP黑名单列表
 */

public class GetBlockedIpListRequest extends AbstractRequester{

    public static class GetBlockedIpListResponse extends BaseResponse {

        /**
         * Defaults to -1, so isSuccess, which accepts only 0, rejects a reply that never sets it.
         */
        public int status = -1;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }

        public GetBlockedIpList data;

        public static class GetBlockedIpList {
            public int curPage;
            public int count;
            public BlockedIp[] dataList;

            /**
             * Serializable like the visitor entries, but every field here, id included, is a
             * String. Values therefore arrive as text, and a field the reply omits is null rather
             * than 0.
             */
            public static class BlockedIp implements Serializable{

                public String id;
                public String ip;
                public String cause;
                public String username;
                /**
                 * Kept as text as received; nothing here parses it into a date.
                 */
                public String date;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getIp() {
                    return ip;
                }

                public void setIp(String ip) {
                    this.ip = ip;
                }

                public String getCause() {
                    return cause;
                }

                public void setCause(String cause) {
                    this.cause = cause;
                }

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }
            }
        }
    }


    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData sendData = new HttpRequestData();
        sendData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "ipBlock/queryList.action");
        sendData.setAppUrl(true);
        sendData.setGet(false);
        // Parameter names use dotted paths under reqParam, unlike the flat curPage and count of
        // the visitor blacklist request; the type value is fixed at 2.
        sendData.addPostParam("reqParam.type", "2");
        // Only page 1 is ever asked for, with the page size of 500 set on the next parameter.
        sendData.addPostParam("reqParam.page.curPage", "1");
        // 要求一次性请求黑名单所有的数据
        sendData.addPostParam("reqParam.page.count", "500");

        // No current user means no cookie is attached; otherwise it reads
        // __cookies_token__=<token>;USERID=<uid>.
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
        return new JsonParser(GetBlockedIpListResponse.class);
    }
}
