/*
 * Builds a POST that either deletes or marks a message book entry, chosen by the tag given at
 * construction. createSendData picks the endpoint, attaches the json data-type header and the
 * session cookie, and sends a JSON reqParam. That reqParam holds the numeric msgId and, for
 * dispose, the numeric dispose value. Replies parse into GetDeletedMsgListResponse.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.MsgListItemEntity;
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
 * @Description: 删除或处理消息请求，tag 为 delete 时删除，为 dispose 时处理
 */
public class DeleteOrDisposeMsgRequest extends AbstractRequester {

    private MsgListItemEntity msgListItemEntity;
    private String tag;

    public DeleteOrDisposeMsgRequest(MsgListItemEntity msgListItemEntity, String tag) {
        this.msgListItemEntity = msgListItemEntity;
        this.tag = tag;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData data = new HttpRequestData();
        // Any tag other than delete, including dispose or null, goes to mark.action; calling
        // equals on the literal keeps a null tag from failing.
        String url = "delete".equals(tag) ? "mobileBook/delete.action" : "mobileBook/mark.action";
        data.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + url);
        data.setAppUrl(true);
        data.setGet(false);
        data.addHeader("data-type", "json");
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
        JSONObject reqParamJson = new JSONObject();
        // Only delete and dispose fill reqParam; any other tag still posts to mark.action, but
        // with the empty object {}.
        if ("delete".equals(tag)) {
            try {
                // msgId is text on the entity and is parsed to an int, so "105" is sent as
                // {"msgId":105}. Non-numeric text throws NumberFormatException, which this catch
                // does not handle, so it leaves the method.
                reqParamJson.put("msgId", Integer.parseInt(msgListItemEntity.msgId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("dispose".equals(tag)) {
            try {
                reqParamJson.put("msgId", Integer.parseInt(msgListItemEntity.msgId));
                reqParamJson.put("dispose", Integer.parseInt(msgListItemEntity.dispose));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        data.addPostParam("reqParam", reqParamJson.toString());
        return data;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetDeletedMsgListResponse.class);
    }

    public static class GetDeletedMsgListResponse extends BaseResponse {
        public int status = -1;
    }
}
