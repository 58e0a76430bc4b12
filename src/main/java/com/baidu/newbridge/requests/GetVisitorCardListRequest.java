/*
 * Requests the visitor business cards saved for one site, from a fixed start date up to the moment
 * the request is built. The reqParam JSON is assembled by string concatenation, with the current
 * time as endDate and a single page of up to 200 cards. It is posted with the user's session
 * cookie to card/queryList.action, and the reply is parsed into GetVisitorCardListresponse.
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

import java.text.SimpleDateFormat;

/**
 * 获取访客名片列表
 */
public class GetVisitorCardListRequest extends AbstractRequester {

    String siteId;

    public GetVisitorCardListRequest(String siteId) {
        this.siteId = siteId;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData requestData = new HttpRequestData();
        java.util.Date now = new java.util.Date();
        // The "M-d" part prints month and day without padding, so month 3, day 5 prints as "3-5"
        // rather than "03-05"; hours, minutes and seconds are always two digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
        requestData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "card/queryList.action");
        requestData.setAppUrl(true);
        requestData.setGet(false);
        // siteId is placed inside quotes as a JSON string. Only page 1 with size 200 is requested,
        // so reaching more cards than that needs a different page value.
        requestData.addPostParam("reqParam", "{" +
                "\"startDate\":\"2008-10-25 00:00:00\"," +
                "\"endDate\":\"" + sdf.format(now) + "\"," +
                "\"siteId\":\"" + siteId
                + "\",\"page\":{\"page\":1,\"size\":200}}");

        User u = AccountUtil.getAccountInstance().getCurrentUser();
        if (u != null) {
            String sessionid = u.getToken();
            StringBuffer cookieBuf = new StringBuffer();
            cookieBuf.append("__cookies_token__=").append(sessionid).append(";");
            String userId = u.getUid();
            cookieBuf.append("USERID=").append(userId);
            requestData.setCookie(cookieBuf.toString());
        }
        return requestData;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetVisitorCardListresponse.class);
    }

    public static class GetVisitorCardListresponse extends BaseResponse {
        /**
         * Starts at -1, so a reply without a status field reads as failure.
         */
        public int status = -1;
        public Data data;

        @Override
        public boolean isSuccess() {
            // Success depends only on status being 0; the base class's own check is not consulted.
            if (status == 0) {
                return true;
            }
            return false;
        }

        public static class Data {
            public int count;
            public Card[] dataList;

            public static class Card {
                public String name;
                public String area;// 地址
                public String tel;// 电话
                public String phone;// 电话
                public String createTime;// 录单时间
                public String lstUpdateTime;// 更新时间
                public String createUser;// 录单人
                public long siteId;// 所属用户的id
                public String comment;
                public String bid;
                public String ip;
            }
        }
    }
}
