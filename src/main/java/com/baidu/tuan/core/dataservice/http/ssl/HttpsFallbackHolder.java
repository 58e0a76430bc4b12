/*
 * Tracks whether a request has been switched from HTTPS to HTTP, and offers static helpers that
 * swap a URL's scheme prefix. The fellBack flag allows only one fallback per holder, and
 * restoreHttps acts only after such a fallback.
 */
package com.baidu.tuan.core.dataservice.http.ssl;

import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.http.HttpRequest;

import java.util.regex.Pattern;

public class HttpsFallbackHolder {

    private static final Pattern HTTPS_PREFIX_PATTERN = Pattern.compile("https://");
    private static final Pattern HTTP_PREFIX_PATTERN = Pattern.compile("http://");

    public boolean fellBack = false;

    public boolean shouldFallback(HttpRequest request) {
        if (request == null) {
            return false;
        }

        String url = request.url();

        return !TextUtils.isEmpty(url) && url.startsWith("https://") && request.autoFallbackToHttp() && !fellBack;
    }

    public boolean fallback(HttpRequest request) {
        if (shouldFallback(request)) {
            fellBack = true;
            request.useHttps(false);
            return true;
        }

        return false;
    }

    public boolean restoreHttps(HttpRequest request) {
        if (request == null) {
            return false;
        }

        String url = request.url();

        // fellBack stays true afterwards, so this holder will not fall back again.
        if (fellBack && !TextUtils.isEmpty(url) && url.startsWith("http://")) {
            request.useHttps(true);
            return true;
        }

        return false;
    }

    public static String toHttps(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http://")) {
            return url;
        }

        return HTTP_PREFIX_PATTERN.matcher(url).replaceFirst("https://");
    }

    public static String toHttp(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("https://")) {
            return url;
        }

        return HTTPS_PREFIX_PATTERN.matcher(url).replaceFirst("http://");
    }
}
