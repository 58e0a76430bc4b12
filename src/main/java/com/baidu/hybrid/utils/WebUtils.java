/*
 * Runs JavaScript in a WebView across API levels and appends a query parameter to a URL string.
 */
package com.baidu.hybrid.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.net.URLEncoder;

public class WebUtils {

    public static void loadJavasctiptCode(WebView webView, String code) {
        if (webView != null) {
            // From API 19, evaluateJavascript runs the code without a result callback. Older
            // devices load the code as a URL, so there it must be written as a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(code, null);
            } else {
                // hook
                JSHookAop.loadUrl(webView, code);
                webView.loadUrl(code);
            }
        }
    }

    /**
     * 给某个Url增加参数
     */
    public static String setParamIntoUri(String uri, String key, String value) {
        if (TextUtils.isEmpty(uri)) {
            return uri;
        }
        String newManifestUrl;
        try {
            // With key k and value v, "a?x=1" gives "a?x=1&k=v", while both "a?" and "a" give
            // "a?k=v". Only the value is URL-encoded; the key is used as is.
            if (uri.contains("?") && uri.contains("=")) {
                newManifestUrl = uri + "&" + key + "=" + URLEncoder.encode(value, "utf-8");
            } else if (uri.lastIndexOf("?") == (uri.length() - 1)) {
                // "?"在末尾
                newManifestUrl = uri + key + "=" + URLEncoder.encode(value, "utf-8");
            } else {
                newManifestUrl = uri + "?" + key + "=" + URLEncoder.encode(value, "utf-8");
            }

        } catch (Exception e) {
            // If encoding fails, including for a null value, the original uri is returned
            // unchanged.
            newManifestUrl = uri;
            e.printStackTrace();
        }
        return newManifestUrl;
    }

}
