/*
 * Checks a chat message's text before it is sent. Callers set the chat, user, sub-user, content
 * and bid through setRequestParam; createSendData then posts them with contentType text to
 * content/check.action on the current web host, adding the session cookie when a user is signed
 * in. The reply parses into CheckViolationContentResponse, where status 0 is success and data
 * carries the RiskInfo with the risk kind and level.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.newbridge.utils.KeepAttr;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

/**
 * @Description: 发送消息检查内容合法性
 */
public class CheckViolationContentRequest extends AbstractRequester {

    private String chatId;
    private long userId;
    private String subUserId;
    private String content;
    private String bid;

    /**
     * Must run before createSendData; otherwise the string fields are still null and userId is 0
     * when the request is built.
     */
    public void setRequestParam(String chatId, long userId, String subUserId, String content, String bid) {
        this.chatId = chatId;
        this.userId = userId;
        this.subUserId = subUserId;
        this.content = content;
        this.bid = bid;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData data = new HttpRequestData();

        String currentWebUrl = DebugSetConfig.getInstance().getCurrentWebUrl();

        data.setUrl(currentWebUrl + "content/check.action");
        data.setAppUrl(true);
        data.setGet(false);

        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if (user != null) {
            String token = user.getToken();
            StringBuffer tokenBuffer = new StringBuffer();
            tokenBuffer.append("__cookies_token__=");
            tokenBuffer.append(token);
            tokenBuffer.append(";");
            String uid = user.getUid();
            tokenBuffer.append("USERID=");
            tokenBuffer.append(uid);
            data.setCookie(tokenBuffer.toString());
        }

        data.addPostParam("chatId", chatId);
        // userId is a long and goes out as its decimal text; for example 12345 is sent as "12345".
        data.addPostParam("userId", String.valueOf(userId));
        data.addPostParam("subUserId", subUserId);
        data.addPostParam("content", content);
        data.addPostParam("contentType", "text");
        data.addPostParam("bid", bid);
        return data;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(CheckViolationContentResponse.class);
    }

    public static class CheckViolationContentResponse extends BaseResponse implements KeepAttr {
        public RiskInfo data;

        /**
         * Starts at -1, so a reply lacking status is not treated as successful.
         */
        public int status = -1;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }

        /**
         * The two codes are independent: riskType says which check flagged the message (0
         * violation, 1 ad filter) and riskResult gives the verdict (0 legal, 1 violation, 2
         * doubtful). For example, riskType 1 with riskResult 2 makes isFilterAD and
         * isMessageViolationDoubt true while isViolation and isMessageLegal are false. A value
         * outside these codes makes every predicate for that field false.
         */
        public static class RiskInfo {
            /**
             * riskType 风险类型 0-违规, 1-广告过滤
             */
            private int riskType;
            /**
             * riskResult 风险等级 0-合法消息，1-违规消息，2-存疑消息
             */
            private int riskResult;

            public int getRiskType() {
                return riskType;
            }

            public void setRiskType(int riskType) {
                this.riskType = riskType;
            }

            public int getRiskResult() {
                return riskResult;
            }

            public void setRiskResult(int riskResult) {
                this.riskResult = riskResult;
            }

            public boolean isMessageLegal() {
                return riskResult == 0;
            }

            public boolean isMessageViolation() {
                return riskResult == 1;
            }

            public boolean isMessageViolationDoubt() {
                return riskResult == 2;
            }


            public boolean isViolation() {
                return riskType == 0;
            }

            public boolean isFilterAD() {
                return riskType == 1;
            }
        }
    }
}
