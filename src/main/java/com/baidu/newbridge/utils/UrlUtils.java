package com.baidu.newbridge.utils;

import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * URL checks.
 */
public class UrlUtils {

    /**
     * True for an http or https URL with a host.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url) || !(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
            return false;
        }
        return !TextUtils.isEmpty(android.net.Uri.parse(url).getHost());
    }
}
