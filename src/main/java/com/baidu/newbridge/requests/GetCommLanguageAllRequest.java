/*
 * Loads the common-phrase list for a sub-account from commonWords/getList.action and parses it
 * into an array of CommLanguageAllDataEnty. createSendData posts the session cookie, a data-type:
 * json header and reqParam.* form fields. createParser binds JsonParser to
 * GetCommLangListAllResponse.
 */
package com.baidu.newbridge.requests;

import android.text.TextUtils;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.CommLanguageAllDataEnty;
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
 * 获取常用语
 */


public class GetCommLanguageAllRequest extends AbstractRequester {


    /**
     * Has no isSuccess override and no default for status, so BaseResponse judges success. status
     * reads 0 when the reply omits it.
     */
    public static class GetCommLangListAllResponse extends BaseResponse {

        public int status;
        public CommLanguageAllDataEnty[] data;
    }

    /**
     * 子账号id
     */
    private String id;

    /**
     * A null or empty id is accepted here; createSendData later falls back to -1.
     */
    public GetCommLanguageAllRequest(String id) {
        this.id = id;
    }

    public GetCommLanguageAllRequest() {

    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData sendData = new HttpRequestData();
        sendData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "commonWords/getList.action");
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
        sendData.addHeader("data-type", "json");

        JSONObject data = new JSONObject();
        // A null or empty id is replaced by -1 and written back into the field, so a second
        // createSendData on the same instance also sends -1.
        if (TextUtils.isEmpty(id)) {
            id = "-1";
        }
        try {
            data.put("subUserId", id);
            data.put("emptyGroup", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The posted form fields are two fixed values and the sub-account id, sent along with the
        // "data-type: json" header.
        sendData.addPostParam("reqParam.apped", "0");
        sendData.addPostParam("reqParam.category", "-1");
        // Sends the id as it stands after the fallback above, for example -1 for a request built
        // with the no-argument constructor.
        sendData.addPostParam("reqParam.subUserId", id);
        return sendData;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetCommLangListAllResponse.class);
    }
}
