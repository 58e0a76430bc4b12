/*
 * Posts to client/events.action under DebugSetConfig's current web URL and reads the JSON reply
 * into EventResponse. createSendData builds a POST that carries the logged-in user's token and uid
 * as a cookie. createParser binds JsonParser to EventResponse, so the fields of Data are filled
 * from the reply's data object.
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

public class EventRequest extends AbstractRequester {

    public static class EventResponse extends BaseResponse {
        /**
         * Starts at -1, so a reply that never sets status counts as a failure in isSuccess, which
         * accepts only 0.
         */
        public int status = -1;
        public Data data;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }

        public class Data {
            public int subUserId;
            public long userId;
            public int isOpenBcp;
            public int isOpenOffice;
            public int loginStatus;
            public String phoneRegexp;
            public String antiPhish;

        }

    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData data = new HttpRequestData();
        data.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "client/events.action");
        data.setAppUrl(true);
        data.setGet(false);
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        // With no current user the request goes out without a cookie. Otherwise token abc and uid
        // 42 give __cookies_token__=abc;USERID=42, with no space after the semicolon.
        if (null != user) {
            String _cookies_token = user.getToken();
            StringBuffer sb = new StringBuffer()
                    .append("__cookies_token__=").append(_cookies_token).append(";");

            String userid = user.getUid();
            sb.append("USERID=").append(userid);

            data.setCookie(sb.toString());
        }
        return data;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(EventResponse.class);
    }
}
