/*
 * Saves edited invitation settings for one style. The constructor truncates the style id to an
 * int, converts Double values in the settings map to Integer in place, and stores the map as a
 * fastjson string. createSendData then wraps that entity with Gson into reqParam and posts it with
 * the session cookie to styleManage/updateStyle.action.
 */
package com.baidu.newbridge.requests;

import com.alibaba.fastjson.JSONObject;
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
 * 更新邀请样式设置
 */
public class InvitationUpdateStyleRequest extends AbstractRequester {

    private StyleReqEntity reqEntity = new StyleReqEntity();

    public InvitationUpdateStyleRequest(Double styleId, Map<String, Object> inviteSetting) {
        // intValue drops any fraction, e.g. 15.0 becomes 15.
        reqEntity.styleId = styleId.intValue();
        // Gson 解析出的数字为 Double，转成整数后再提交
        for(String key :inviteSetting.keySet()) {
            // Every value must be non-null, because getClass is called on each. The caller's map
            // is changed in place: 3.0 becomes 3 and 2.7 becomes 2, while values of other types
            // are left as they are.
            if (inviteSetting.get(key).getClass() == Double.class) {
                inviteSetting.put(key, ((Double)inviteSetting.get(key)).intValue());
            }
        }
        // inviteSetting becomes a string, so in reqParam it is nested as escaped JSON text, e.g.
        // {"styleId":15,"inviteSetting":"{\"k\":3}"}.
        reqEntity.inviteSetting = JSONObject.toJSONString(inviteSetting);

    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData requestData = new HttpRequestData();
        requestData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "styleManage/updateStyle.action");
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

        String json = gson.toJson(reqEntity);
        requestData.addPostParam("reqParam", json);

        return requestData;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(UpdateResponse.class);
    }

    public static class StyleReqEntity {
        public int styleId;
        /**
         * Holds the settings already serialised, so Gson writes them as a string value and not as
         * an object.
         */
        public String inviteSetting;
    }

    public static class UpdateResponse extends BaseResponse {
        public int status;
        public Map<String ,Object> data;
    }
}
