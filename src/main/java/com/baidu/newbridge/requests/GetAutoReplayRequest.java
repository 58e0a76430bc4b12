/*
 * Loads the auto-reply entries from autoReply/commonAutoReplyInfoList.action. createSendData
 * builds a POST with the session cookie. createParser returns an AutoReplayParser rather than a
 * JsonParser, so that parser decides how the reply maps onto GetAutoReplayResponse.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;

public class GetAutoReplayRequest extends AbstractRequester {

    public static class GetAutoReplayResponse extends BaseResponse {

        public static class ReplayItem {
            public String content;
            public int id;
            public String siteId;
            public long userId;
        }

        /**
         * Stays -1 until the parser sets it.
         */
        public int status = -1;

        @Override
        public boolean isSuccess() {
            // Success needs both status 0 and a dataList. An empty array still passes, while a
            // reply whose list was never filled fails.
            return status == 0 && dataList != null;
        }

        /**
         * Sits directly on the response, not under a data object as in the other requests here.
         */
        public ReplayItem[] dataList;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData sendData = new HttpRequestData();
        sendData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "autoReply/commonAutoReplyInfoList.action");
        sendData.setAppUrl(true);
        sendData.setGet(false);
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
        return new AutoReplayParser();
    }
}
