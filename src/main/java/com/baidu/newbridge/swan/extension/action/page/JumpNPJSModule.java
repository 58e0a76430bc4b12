/*
 * Builds a page address from JSON params and opens it with Pages.open. Any failure while building
 * or opening is logged and swallowed.
 */
package com.baidu.newbridge.swan.extension.action.page;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.commonkit.util.Log;
import com.baidu.hybrid.Pages;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class JumpNPJSModule implements JumpModule {

    @Override
    public void dispatch(Context context, String action, JSONObject params) {
        // optString gives an empty string for missing keys, so absent fields are caught by the
        // TextUtils.isEmpty checks below.
        String compUrl = params.optString("compUrl");
        String compId = params.optString("compId");
        String page = params.optString("page");
        JSONObject paramsObj = params.optJSONObject("params");
        try {
            StringBuilder fullPath = new StringBuilder("");
            // A non-empty compUrl is used as the base as is. Otherwise both compId and page must
            // be non-empty, or nothing is opened.
            if (!TextUtils.isEmpty(compUrl)) {
                fullPath.append(compUrl);
            } else {
                if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(page)) {
                    return;
                }
                fullPath.append("internal://internal?compid=").append(compId).append("&comppage=").append(page);
            }
            // With no "params" object an empty iterator is used, so the loop never reads from the
            // null paramsObj.
            Iterator<String> iterator = paramsObj != null ? paramsObj.keys() : new JSONObject().keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = paramsObj.getString(key);
                // Pairs with an empty key or value are skipped. Kept pairs are UTF-8 URL-encoded
                // and appended after "&", so {"a b":"1"} adds "&a+b=1".
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    fullPath.append("&").append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            Pages.open(context, fullPath.toString());
        } catch (Exception e) {
            Log.e("Aff_Swan:JumpNPJSModule", e.toString());
            e.printStackTrace();
        }
    }
}
