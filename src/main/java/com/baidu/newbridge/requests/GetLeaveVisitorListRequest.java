/*
 * Fetches the list of visitors who have left, and turns the reply into Visitor objects with a
 * hand-written parser. createSendData posts a fixed device parameter plus the session cookie.
 * createParser returns an inner parser that reads the status and refreshes the CSRF token on one
 * specific status. Otherwise it walks data.visitor, setting each Visitor's status, leave time and
 * chat count. During parsing it also reads the current user from the account singleton and looks
 * up conversations in ConversationLogic.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.CsrfTokenLogic;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.newbridge.utils.TimeUtils;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLeaveVisitorListRequest extends AbstractRequester {
    private static final String TAG = GetLeaveVisitorListRequest.class.getSimpleName();

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData hrd = new HttpRequestData();
        hrd.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "visitor/leavedList.action");
        hrd.setAppUrl(true);
        hrd.setGet(false);

        // reqParam is a fixed JSON literal with device 0; no instance state goes into the body.
        hrd.addPostParam("reqParam","{\"device\":0}");


        // Cookie format: __cookies_token__=<token>;USERID=<uid>. It is omitted when no user is
        // logged in.
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if(user != null){
            String token = user.getToken();
            StringBuffer tokenSb = new StringBuffer("__cookies_token__=").append(token).append(";");
            String uid = user.getUid();
            hrd.setCookie(tokenSb.append("USERID=").append(uid).toString());
        }

        return hrd;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new GetLeaveVisitorListParser();
    }

    public static class GetLeaveVisitorListResponse extends BaseResponse {
        public String statusInfo;
        /**
         * Stays -1 until the parser assigns it; isSuccess requires exactly 0.
         */
        public int status = -1;
        /**
         * Data and its visitor list are created up front, so callers get an empty list rather than
         * null when parsing stops early.
         */
        public Data data = new GetLeaveVisitorListResponse.Data();

        @Override
        public boolean isSuccess() {
            return status == 0;
        }


        public static class Data {
            public int limit;
            public List<Visitor> visitor = new ArrayList<Visitor>();
        }
    }

    /**
     * A non-static inner class, so each parser instance is bound to an enclosing request.
     */
    public class GetLeaveVisitorListParser implements IParser<BaseResponse> {

        @Override
        public BaseResponse parse(String rawData, int statusCode) {
            GetLeaveVisitorListResponse response = new GetLeaveVisitorListResponse();
            User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
            // Uses an empty uid when logged out, so the equals call further down cannot throw.
            String currentUid = currentUser != null ? currentUser.getUid() : "";
            Map<String, Visitor> openConversationVisitors = new HashMap<>();

            try {
                JSONObject json = new JSONObject(rawData);
                // Status 56002 triggers a CSRF token refresh and an immediate return. The response
                // keeps that status, so isSuccess is false and the visitor list stays empty.
                if(json.has("status")){
                    response.status = json.optInt("status");
                    if(response.status == 56002){
                        handleCsrfToken();
                        return response;
                    }
                }
                // Without a data object, the response is returned with the reply's status and an
                // empty list.
                JSONObject dataobject = json.optJSONObject("data");
                if(dataobject == null)
                   return response;
                // org.json's getJSONArray throws when "visitor" is missing or is not an array. The
                // outer catch swallows that and returns whatever has been parsed so far.
                final JSONArray jsonArray = dataobject
                        .getJSONArray("visitor");
                if (jsonArray == null)
                    return response;
                final int len = jsonArray.length();
                // Entries are handled one by one. If an exception occurs mid-loop, the visitors
                // already added are kept in the returned response.
                for (int i = 0; i < len; ++i) {
                    final JSONObject visitorJson = jsonArray.getJSONObject(i);
                    if (visitorJson != null) {
                        Visitor visitor = Visitor.parserVisitorFromJson(visitorJson,
                                new Visitor());
                        // Every parsed visitor gets status 12, whatever the reply says.
                        visitor.setStatus(12);
                        JSONObject leavedInfoJson = visitorJson
                                .optJSONObject("leavedInfo");
                        if (leavedInfoJson != null) {
                            // -1 marks "not parsed". If the conversion throws, cTime keeps the
                            // value parserVisitorFromJson gave it.
                            long leavedTime = -1;
                            try{
                                leavedTime = TimeUtils.transferStringDateToLong(
                                        "yyyy-MM-dd HH:mm:ss", leavedInfoJson.optString("leavedTime")); //日常留言时间
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            if(leavedTime != -1)
                                visitor.setcTime(leavedTime);

                        }
                        JSONObject hisChatInfoJson = visitorJson
                                .optJSONObject("hisChatInfo");
                        if (hisChatInfoJson != null) {
                            // optInt yields 0 when totalChatTimes is absent.
                            visitor.chatTime = hisChatInfoJson.optInt("totalChatTimes");
                        }
                        JSONObject currentChatInfoJson = visitorJson.optJSONObject("currentChatInfo");
                        if (currentChatInfoJson != null) {
                            String receiveId = currentChatInfoJson.optString("receiveUser"); //接待人ID
                            if(currentUid.equals(receiveId) //查到的访客是自己接待的访客
                                    && (ConversationLogic.getInstance().getConversation(visitor.getFromId()) == null)) {
                                openConversationVisitors.put(visitor.getFromId(), visitor);
                            }
                        }
                        response.data.visitor.add(visitor);
                        // Forces status to 0 once at least one visitor is added, even if the reply
                        // carried a different status. An empty list leaves the reply's status as
                        // it was.
                        response.status = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        public void handleCsrfToken() {
            CsrfTokenLogic.getInstance().refreshCsrfToken();
        }
    }


}
