/*
 * Posts a batch dispose request to bookmanage/bookBatchDispose.action on the current web host,
 * with the json data-type header and the session cookie when a user is signed in. The reqParam is
 * always the empty object {}, so the server receives no message ids. The reply parses into
 * ClearAllMsgListResponse, which counts as success only when status is 0.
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

import org.json.JSONObject;

/**
 * @Description: 批量处理消息请求
 */
public class DisposeAllMsgClearRequest extends AbstractRequester {


    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData data = new HttpRequestData();
        data.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "bookmanage/bookBatchDispose.action");
        data.setAppUrl(true);
        data.setGet(false);
        data.addHeader("data-type", "json");
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        // Without a signed-in user the request still goes out, just with no cookie.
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

        data.addPostParam("reqParam", reqParamJson.toString());
        return data;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(ClearAllMsgListResponse.class);
    }

    public static class ClearAllMsgListResponse extends BaseResponse {
        /**
         * The -1 default keeps a reply without status from counting as success.
         */
        public int status = -1;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }
    }


}
