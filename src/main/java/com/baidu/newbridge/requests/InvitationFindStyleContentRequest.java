/*
 * Fetches the content of one invitation style by id. The constructor fills a StyleReqEntity, and
 * createSendData serialises it with Gson into reqParam and posts it with the session cookie to
 * styleManage/findStyleContent.action. The reply's data object is kept as an untyped map in
 * ContentResponse.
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
import com.google.gson.Gson;

import java.util.Map;

/**
 * 根据id查询样式
 */
public class InvitationFindStyleContentRequest extends AbstractRequester {

    private StyleReqEntity reqEntity = new StyleReqEntity();

    public InvitationFindStyleContentRequest(Double styleId) {
        reqEntity.styleId = styleId;
        // type is already 2 by default. The id stays a Double, so Gson writes an id of 12.0 as
        // {"styleId":12.0,"type":2}.
        reqEntity.type = 2;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData requestData = new HttpRequestData();
        requestData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "styleManage/findStyleContent.action");
        requestData.setAppUrl(true);
        requestData.setGet(false);

        User u = AccountUtil.getAccountInstance().getCurrentUser();
        if (u != null) {
            String sessionid = u.getToken();
            StringBuffer cookieBuf = new StringBuffer();
            cookieBuf.append("__cookies_token__=").append(sessionid).append(";");
            String userId = u.getUid();
            cookieBuf.append("USERID=").append(userId);
            requestData.setCookie(cookieBuf.toString());
        }

        requestData.addHeader("data-type", "json");
        Gson gson = new Gson();

        // Gson leaves out null fields by default, so a null styleId sends only {"type":2}.
        String json = gson.toJson(reqEntity);
        requestData.addPostParam("reqParam", json);

        return requestData;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(ContentResponse.class);
    }

    public static class StyleReqEntity {
        public Double styleId;
        public int type = 2;
    }

    public static class ContentResponse extends BaseResponse {
        public int status;
        /**
         * Kept as a map of field names to raw parsed values rather than as a typed entity.
         */
        public Map<String ,Object> data;

    }
}
