/*
 * Builds the POST request that reports an advertising-filter verdict as mistaken, and declares how
 * its reply is parsed. The caller fills every field through setParams before the request is
 * started. createSendData then reads those fields, together with the logged-in user from
 * AccountUtil, to build the URL, cookie and form body. createParser hands the JSON reply to the
 * nested response type, whose status decides success. The form carries the message text both raw
 * and inside a JSON object that also holds the risk fields and the ad-suspect text.
 */
package com.baidu.newbridge.logic;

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
 * 违禁词误报反馈
 */
public class ViolationFeedbackADRequest extends AbstractRequester{

    private String chatId;
    private long userId;
    private String subUserId;
    private String content;
    private String bid;
    private String siteId;
    /************误报反馈所需参数***********/
    private int riskType;
    private int riskResult;
    private String adSuspect;

    public void setParams(String chatId, long userId, String subUserId, String bid, String siteId, String content, int riskType, int riskResult, String adSuspect) {
        this.chatId = chatId;
        this.userId = userId;
        this.subUserId = subUserId;
        this.content = content;
        this.bid = bid;
        this.siteId = siteId;

        this.riskType = riskType;
        this.riskResult = riskResult;
        this.adSuspect = adSuspect;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData requestData = new HttpRequestData();
        String url = DebugSetConfig.getInstance().getCurrentWebUrl() + "suggest/addContentSuggest.action";
        requestData.setUrl(url);
        requestData.setAppUrl(true);
        requestData.setGet(false);

        User user = AccountUtil.getAccountInstance().getCurrentUser();
        // Without a logged-in user no cookie is set and the request goes out with the form alone;
        // otherwise the cookie reads __cookies_token__=<token>;USERID=<uid>.
        if (user != null) {
            String tocken = user.getToken();
            StringBuffer sb = new StringBuffer();
            sb.append("__cookies_token__=").append(tocken).append(";");
            String uid = user.getUid();
            sb.append("USERID=").append(uid);
            requestData.setCookie(sb.toString());
        }

        requestData.addPostParam("deviceType", "0");
        requestData.addPostParam("productType", "1");
        requestData.addPostParam("contentType", "1");
        requestData.addPostParam("siteId", siteId);
        requestData.addPostParam("chatId", chatId);
        requestData.addPostParam("userId", String.valueOf(userId));
        requestData.addPostParam("subUserId", subUserId);
        requestData.addPostParam("bid", bid);
        requestData.addPostParam("content", content);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("type", "text");
            jsonObject.put("info", content);
            jsonObject.put("riskType", String.valueOf(riskType));
            jsonObject.put("riskResult", String.valueOf(riskResult));
            // String.valueOf on a null adSuspect yields the text "null" rather than leaving the
            // key out.
            jsonObject.put("adSuspect", String.valueOf(adSuspect));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData.addPostParam("content", jsonObject.toString());

        return requestData;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(ViolationFeedbackResponse.class);
    }

    public static class ViolationFeedbackResponse extends BaseResponse{

        /**
         * Starts at -1, so a reply that does not set status to 0 counts as a failure in isSuccess.
         */
        public int status = -1;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }
    }
}
