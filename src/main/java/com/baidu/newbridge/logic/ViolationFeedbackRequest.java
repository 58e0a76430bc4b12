/*
 * Builds the POST request that reports a sensitive-word verdict as mistaken, and declares how its
 * reply is parsed. It posts to the same action as ViolationFeedbackADRequest, with the same cookie
 * and form fields, except that its JSON object carries no ad-suspect text. setParams must be
 * called before the request starts, because createSendData reads the stored fields and the current
 * user from AccountUtil when it builds the body.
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
 * 违禁词反馈
 */
public class ViolationFeedbackRequest extends AbstractRequester {

    private String chatId;
    private long userId;
    private String subUserId;
    private String content;
    private String bid;
    private String siteId;
    /************反馈所需参数***********/
    private int riskType;
    private int riskResult;

    public void setParams(String chatId, long userId, String subUserId, String bid, String siteId, String content, int riskType, int riskResult) {
        this.chatId = chatId;
        this.userId = userId;
        this.subUserId = subUserId;
        this.content = content;
        this.bid = bid;
        this.siteId = siteId;

        this.riskType = riskType;
        this.riskResult = riskResult;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData requestData = new HttpRequestData();

        String url = DebugSetConfig.getInstance().getCurrentWebUrl() + "suggest/addContentSuggest.action";
        requestData.setUrl(url);
        requestData.setAppUrl(true);
        requestData.setGet(false);

        User user = AccountUtil.getAccountInstance().getCurrentUser();
        // The cookie is attached only for a logged-in user, formatted as
        // __cookies_token__=<token>;USERID=<uid>.
        if (user != null) {
            String tocken = user.getToken();
            StringBuffer sb = new StringBuffer();
            sb.append("__cookies_token__=").append(tocken).append(";");
            String uid = user.getUid();
            sb.append("USERID=").append(uid);
            requestData.setCookie(sb.toString());
        }

        // deviceType, productType and contentType are fixed values sent with every feedback; the
        // rest come from setParams, with userId turned into its decimal text.
        requestData.addPostParam("deviceType", "0");
        requestData.addPostParam("productType", "1");
        requestData.addPostParam("contentType", "1");
        requestData.addPostParam("siteId", siteId);
        requestData.addPostParam("chatId", chatId);
        requestData.addPostParam("userId", String.valueOf(userId));
        requestData.addPostParam("subUserId", subUserId);
        requestData.addPostParam("bid", bid);
        requestData.addPostParam("content", content);

        // Packs the message text and both risk codes, as strings, into a JSON object; if a put
        // fails the exception is only printed and the partly filled object is still posted.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("type", "text");
            jsonObject.put("info", content);
            jsonObject.put("riskType", String.valueOf(riskType));
            jsonObject.put("riskResult", String.valueOf(riskResult));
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

    public static class ViolationFeedbackResponse extends BaseResponse {

        /**
         * Defaults to -1, so only a reply that sets status to 0 is treated as success.
         */
        public int status = -1;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }
    }
}
