/*
 * Sends one create, edit or delete of a personal common phrase to the web server's
 * manageCommonWords.action, the kind chosen by op. createSendData builds a form POST carrying the
 * user's cookie and a JSON reqParam field. createParser reads the reply into
 * ManageCommonWordsResponse, where status 0 means success.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ManageCommonWordsRequest extends AbstractRequester {
    /**
     * Any op outside 0 to 2 sends an empty JSON object "{}".
     */
    private int op = 0; // op = 0  新建； op = 1编辑； op = 2删除
    private String id;
    private String content;

    /**
     * Used for op 0, which needs no id.
     */
    public ManageCommonWordsRequest(int operate, String nContent) {
        op = operate;
        content = nContent;
    }

    public ManageCommonWordsRequest(int operate, String Id, String nContent) {
        op = operate;
        id = Id;
        content = nContent;
    }


    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData data = new HttpRequestData();
        // The host prefix comes from DebugSetConfig's current web URL; the action path is appended
        // directly to it.
        data.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "mobile/manageCommonWords.action");
        data.setAppUrl(true);
        data.setGet(false);
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if (user != null) {
            String token = user.getToken();
            // Builds "__cookies_token__=<token>;USERID=<uid>"; with no current user no cookie is
            // set, but the request is still built.
            StringBuffer sb = new StringBuffer("__cookies_token__=");
            sb.append(token).append(";");
            String tmpUid = user.getUid();
            sb.append("USERID=").append(tmpUid);
            data.setCookie(sb.toString());
        }
        data.addHeader("data-type", "json");

        JSONObject jsonObject = new JSONObject();
        // op 0 sends {"op":0,"content":..}, op 1 adds "id", op 2 sends only op and id; a null
        // value is left out because JSONObject.put with null removes the key.
        if (op == 0) {
            try {
                jsonObject.put("op", op);
                jsonObject.put("content", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (op == 1) {
            try {
                jsonObject.put("op", op);
                jsonObject.put("id", id);
                jsonObject.put("content", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (op == 2) {
            try {
                jsonObject.put("op", op);
                jsonObject.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The JSON is sent as the form field reqParam, not as a raw body.
        data.addPostParam("reqParam", jsonObject.toString());
        return data;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(ManageCommonWordsResponse.class);
    }

    public static class ManageCommonWordsResponse extends BaseResponse {
        public int status;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }
    }

}
