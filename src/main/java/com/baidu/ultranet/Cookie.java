/*
 * Wraps an OkHttp cookie so callers work with this package's Cookie and HttpUrl types. Every
 * accessor and matches forward to the wrapped value. parse and parseAll unwrap the HttpUrl before
 * handing the header text to OkHttp.
 */
package com.baidu.ultranet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An HTTP cookie, parsed from a Set-Cookie header.
 */
public final class Cookie {

    /**
     * Package-private so the client can hand the wrapped cookie straight to OkHttp when loading
     * cookies for a request.
     */
    final okhttp3.Cookie delegate;

    private Cookie(okhttp3.Cookie delegate) {
        this.delegate = delegate;
    }

    public String name() {
        return delegate.name();
    }

    public String value() {
        return delegate.value();
    }

    public String domain() {
        return delegate.domain();
    }

    public String path() {
        return delegate.path();
    }

    public long expiresAt() {
        return delegate.expiresAt();
    }

    public boolean matches(HttpUrl url) {
        return delegate.matches(url.delegate);
    }

    public static Cookie parse(HttpUrl url, String setCookie) {
        okhttp3.Cookie cookie = okhttp3.Cookie.parse(url.delegate, setCookie);
        // A header OkHttp cannot parse for this URL yields null rather than an exception.
        return cookie == null ? null : new Cookie(cookie);
    }

    /**
     * Every cookie the Set-Cookie headers set for the URL.
     */
    public static List<Cookie> parseAll(HttpUrl url, Headers headers) {
        List<String> setCookies = headers.values("Set-Cookie");
        List<Cookie> cookies = null;
        for (String setCookie : setCookies) {
            Cookie cookie = parse(url, setCookie);
            if (cookie == null) continue;
            // The list is made only once a cookie parses, so headers with no valid Set-Cookie
            // return the shared empty list; two headers with one malformed give a one-element
            // unmodifiable list.
            if (cookies == null) cookies = new ArrayList<Cookie>();
            cookies.add(cookie);
        }
        return cookies != null ? Collections.unmodifiableList(cookies) : Collections.<Cookie>emptyList();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
