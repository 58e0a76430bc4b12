/*
 * Wraps a JSON payload string in an envelope whose header holds the account name and current token
 * and whose body holds the parsed payload. Callers pass it to execPostJson as the IRequestNetPre.
 */
package com.common.newnet;

import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.ucopen.UcOpenSdk;
import com.common.newnet.callback.IRequestNetPre;

import org.json.JSONObject;

public class RequestHaiRuo implements IRequestNetPre {

    public static final String KEY_JSON_HEADER = "header";
    public static final String KEY_JSON_BODY = "body";
    public static final String KEY_JSON_USERNAME = "username";
    public static final String KEY_JSON_PASSWOED = "password";
    public static final String KEY_JSON_TOKEN = "token";

    @Override
    public String setRequestParams(String data) {
        JSONObject requestJSON = new JSONObject();
        try {
            requestJSON.put(KEY_JSON_HEADER, getHeader());
            requestJSON.put(KEY_JSON_BODY, getBody(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestJSON.toString();
    }

    protected JSONObject getHeader() {
        JSONObject headerJSON = new JSONObject();
        try {
            headerJSON.put(KEY_JSON_USERNAME, AccountUtils.getUcName());
            // The password field carries the token for the current account, and the token field is
            // sent as an empty string.
            headerJSON.put(KEY_JSON_PASSWOED, UcOpenSdk.getUcToken(AccountUtils.getNewUcId()));
            headerJSON.put(KEY_JSON_TOKEN, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerJSON;
    }

    /**
     * Returns null when data is not a JSON object. Because putting a null value removes the key,
     * setRequestParams then sends an envelope with no body entry, as happens for an empty string.
     */
    protected JSONObject getBody(String data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
