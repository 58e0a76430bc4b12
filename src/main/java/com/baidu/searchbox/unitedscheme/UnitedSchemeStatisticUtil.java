/*
 * Static helpers that put a scheme URI, and optionally a message, into a JSON object and pass it
 * to the runtime's event reporter under fixed event ids. A null URI or empty message is sent as
 * the text "null". On a JSON error the trace is printed and the partial object is still sent.
 */
package com.baidu.searchbox.unitedscheme;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一分发框架统计信息上传
 */
public class UnitedSchemeStatisticUtil {
    /**
     * 上传scheme错误信息
     */
    public static void reportErrorMessage(Uri uri, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scheme", uri == null ? "null" : uri.toString());
            jsonObject.put("msg", TextUtils.isEmpty(msg) ? "null" : msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SchemeRuntime.getInstance().onEvent("326", jsonObject.toString());
    }

    /**
     * 上传scheme本身
     */
    public static void reportScheme(Uri uri) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scheme", uri == null ? "null" : uri.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SchemeRuntime.getInstance().onEvent("328", jsonObject.toString());
    }

}
