/*
 * Two calls keyed by the full url string: one returns a Cookie header, the other stores Set-Cookie
 * values.
 */
package com.baidu.searchbox.http.cookie;

import java.util.List;

/**
 * The host app's cookie store: the Cookie header for a url, and the Set-Cookie values a
 * response brought.
 */
public interface CookieManager {
    String getCookie(String url);

    void storeCookie(String url, List<String> setCookies);
}
