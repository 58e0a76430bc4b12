/*
 * Builds one-property JSONObject payloads for analytics events, with one fixed key per method; a
 * JSONException is printed, and the object is returned without the key.
 */
package com.baidu.newbridge.scrumdomain.sale.smartcard.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策埋点工具类
 *
 */
public class ShenCeTrackUtils {

    /**
     * Example: the value "home" gives {"location_module":"home"}.
     */
    public static JSONObject buildLocationModule(String value) {
        JSONObject o = new JSONObject();
        try {
            o.put("location_module", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    public static JSONObject buildButtonName(String value) {
        JSONObject o = new JSONObject();
        try {
            o.put("button_name", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
}
