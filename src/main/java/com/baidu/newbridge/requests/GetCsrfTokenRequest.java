/*
 * Queries csrf/query.action for the current user's CSRF token. createSendData builds a POST with
 * only the session cookie, and createParser binds JsonParser to UserCsrfTokenResponse. Callers
 * read the token through UserCsrfTokenResponse.getCsrfToken, which never returns null.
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
 * 获取用户的csrfToken
 *
 */

public class GetCsrfTokenRequest extends AbstractRequester {


    /**
     * Holds the reply's data object; its single field is the token string.
     */
    public static class CsrfToken{
        public String csrfToken;

        public String getCsrfToken() {
            return csrfToken;
        }

        public void setCsrfToken(String csrfToken) {
            this.csrfToken = csrfToken;
        }
    }

    public static class UserCsrfTokenResponse extends BaseResponse {
        public int status = -1;

        @Override
        public boolean isSuccess() {
            // Requires both the base class check and status 0. status starts at -1, so a reply
            // without it fails.
            return super.isSuccess() && status == 0;
        }

        public CsrfToken data;

        public String getCsrfToken() {
            // Returns the token only when data exists and the token is non-empty. A null data, a
            // null token or an empty token all give an empty string.
            if (data != null && !TextUtils.isEmpty(data.getCsrfToken())) return data.getCsrfToken();
            return "";
        }
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData sendData = new HttpRequestData();
        sendData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "csrf/query.action");
        sendData.setAppUrl(true);
        sendData.setGet(false);
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        // With no current user no cookie is set; otherwise token and uid are joined as
        // __cookies_token__=<token>;USERID=<uid>.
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
        return new JsonParser(UserCsrfTokenResponse.class);
    }
}
