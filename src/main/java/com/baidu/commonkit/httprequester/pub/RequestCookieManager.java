/*
 * Connects OkHttp's cookie jar to the Android WebView cookie store, so HTTP requests and web views
 * share one set of cookies. Cookies from responses are written per URL and then persisted. Cookies
 * for a request are read back as one semicolon-separated string and parsed piece by piece. The
 * Context comes from HttpManager, so HttpManager.init should run before first use.
 */
package com.baidu.commonkit.httprequester.pub;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class RequestCookieManager implements CookieJar {
    private Context mContext;
    private static volatile RequestCookieManager instance;
    private android.webkit.CookieManager cookieManager;

    public RequestCookieManager() {
        mContext = HttpManager.getInstance().getApplicationContext();
        // Before Lollipop, a CookieSyncManager instance must exist before the WebView cookie store
        // is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(mContext);
        }
        cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }

    public static RequestCookieManager getInstance() {
        if (instance == null) {
            synchronized (RequestCookieManager.class) {
                if (instance == null) {
                    instance = new RequestCookieManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        saveCookies(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        // A null URL, or a URL with no stored cookies, gives an empty list rather than null.
        if (url == null) {
            return cookies;
        }

        String cookieStr = cookieManager.getCookie(url.toString());
        if (TextUtils.isEmpty(cookieStr)) {
            return cookies;
        }

        // Each piece is parsed against the request URL, so it gets its domain and path from that
        // URL.
        String[] cookieNameAndValue = cookieStr.split(";");
        if (cookieNameAndValue == null) {
            return cookies;
        }

        for (String curCookieStr : cookieNameAndValue) {
            Cookie cookie = Cookie.parse(url, curCookieStr);
            cookies.add(cookie);
        }

        return cookies;
    }

    public void saveCookies(HttpUrl url, List<Cookie> cookies) {
        if (cookies == null || url == null) {
            return;
        }

        for (Cookie cookie : cookies) {
            // Each cookie is stored in its Set-Cookie string form, so its attributes such as
            // expiry and path go into the store too.
            cookieManager.setCookie(url.toString(), cookie.toString());// set cookies
        }


        // Lollipop and later write the store to disk with flush. Older versions sync through
        // CookieSyncManager, which is created again first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(mContext);
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Casts the received value to Boolean and ignores it. It can be used where a ValueCallback is
     * required but the result does not matter.
     */
    static class IgnoredBooleanCallback implements ValueCallback {
        @Override
        public void onReceiveValue(Object value)
      {
        onValueReceived((Boolean)value);
      }

      public void onValueReceived(Boolean value)
      {
      }
    }
}
