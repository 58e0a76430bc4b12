/*
 * Packs the signed-in account's three ids into a JSON string for the security SDK's events.
 */
package com.baidu.newbridge.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user data that goes with the security SDK's events.
 */
public class FHUtil {

    /**
     * The signed-in account as JSON text: its UC id, login id and user id ("" where unknown).
     */
    public static String buildUserInfoJson() {
        JSONObject json = new JSONObject();
        try {
            // An unknown id is written as an empty string, because JSONObject.put with a null
            // value would leave the key out.
            json.put("ucid", nullToEmpty(AccountUtils.getUcId()));
            json.put("loginId", nullToEmpty(AccountUtils.getLoginId()));
            json.put("userId", nullToEmpty(AccountUtils.getUserId()));
        } catch (JSONException e) {
            // On failure, the JSON built up to that point is still returned.
            LogUtil.e("FHUtil", "buildUserInfoJson", e);
        }
        return json.toString();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
