/*
 * Adapts OkHttp's CookieJar calls to the host CookieManager. Cookies to save go out as Set-Cookie
 * strings, and for each request the stored Cookie header is split back into Cookie objects.
 */
package com.baidu.searchbox.http.cookie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Lets OkHttp read and write cookies through the host app's CookieManager.
 */
public class CookieJarImpl implements CookieJar {

    private final CookieManager cookieManager;

    public CookieJarImpl(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<String> values = new ArrayList<String>(cookies.size());
        for (Cookie cookie : cookies) {
            // Cookie.toString gives the Set-Cookie form with its attributes, which is the form
            // storeCookie receives.
            values.add(cookie.toString());
        }
        cookieManager.storeCookie(url.toString(), values);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String header = cookieManager.getCookie(url.toString());
        if (header == null || header.length() == 0) {
            return Collections.emptyList();
        }
        List<Cookie> cookies = new ArrayList<Cookie>();
        // Splits on semicolons, e.g. "a=1; b=2" gives a=1 and b=2; Cookie.parse returns null for a
        // piece it cannot read, and such pieces are dropped.
        for (String pair : header.split(";")) {
            Cookie cookie = Cookie.parse(url, pair.trim());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
