/*
 * Asks user/queryCurrentLoginInfo.action which terminal types the current user is logged in on,
 * and exposes the answer through LoginInfoResponse's helpers. The class extends
 * AbstractJsonRequester, so createSendData supplies the URL and cookie and createJsonData supplies
 * a JSON body. createParser binds JsonParser to LoginInfoResponse.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.volley.DefaultRetryPolicy;
import com.common.volley.http.AbstractJsonRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前登录的终端信息
 */
public class GetCurrentLoginInfoRequest extends AbstractJsonRequester {

    public GetCurrentLoginInfoRequest() {
        // DefaultRetryPolicy takes initial timeout, retry count and backoff multiplier, so this
        // sets 1000 ms, no retries and a multiplier of 1.
        setRetryPolicy(new DefaultRetryPolicy(1000, 0,1f));
    }

    public static class LoginInfoResponse extends BaseResponse {

        /**
         * 终端类型: 3(windows),4(Mac),5(Web大桥)
         */

        public int status = -1;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }

        /**
         * Holds a list of terminal codes. Each helper below tests it with contains, where the int
         * literal is boxed to an Integer so that equals matches the list elements.
         */
        public ArrayList<Integer> data;

        /**
         * True for any non-empty list, whatever its codes. For example, [3, 5] makes this,
         * isLoginWindows and isLoginWeb true, and isLoginMac false.
         */
        public boolean hasLoginOtherClient() {
            return data != null && !data.isEmpty();
        }

        public boolean isLoginWeb() {
            return data != null && data.contains(5);
        }

        public boolean isLoginWindows() {
            return data != null && data.contains(3);
        }

        public boolean isLoginMac() {
            return data != null && data.contains(4);
        }

    }

    public int type = 1;

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData sendData = new HttpRequestData();
        sendData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "user/queryCurrentLoginInfo.action");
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
    protected JSONObject createJsonData() {
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        JSONObject postJson = new JSONObject();
        try {
            // The uid goes as a string with device fixed at 1, so uid 42 gives the body
            // {"userId":"42","device":1}.
            postJson.put("userId", String.valueOf(user.getUid()));
            postJson.put("device", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postJson;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(LoginInfoResponse.class);
    }
}
