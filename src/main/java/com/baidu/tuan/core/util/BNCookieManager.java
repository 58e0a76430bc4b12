package com.baidu.tuan.core.util;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * The app's cookies, shared with its web views through the platform's cookie store.
 */
public final class BNCookieManager {

    private static BNCookieManager instance;

    private final CookieManager cookieManager;

    private BNCookieManager(Context context) {
        this.cookieManager = CookieManager.getInstance();
    }

    public static synchronized BNCookieManager getInstance(Context context) {
        if (instance == null) {
            instance = new BNCookieManager(context);
        }
        return instance;
    }

    public void setAcceptCookie(boolean accept) {
        cookieManager.setAcceptCookie(accept);
    }

    /**
     * Stores a Set-Cookie value for the URL or domain.
     */
    public void setCookie(String url, String cookie) {
        cookieManager.setCookie(url, cookie);
    }

    /**
     * The Cookie header for the URL or domain, or null when there are no cookies.
     */
    public String getCookie(String url) {
        return cookieManager.getCookie(url);
    }

    public boolean hasCookies() {
        return cookieManager.hasCookies();
    }

    /**
     * Writes the cookies to storage.
     */
    public void sync() {
        cookieManager.flush();
    }
}
