/*
 * Keeps one IHttpContext in a static field with a plain setter and getter; a later set replaces
 * the earlier value for all readers.
 */
package com.baidu.searchbox.http;

/**
 * Holds the host app's IHttpContext; null until the app sets one.
 */
public final class HttpRuntime {

    private static IHttpContext sHttpContext;

    private HttpRuntime() {
    }

    public static IHttpContext getHttpContext() {
        return sHttpContext;
    }

    public static void setHttpContext(IHttpContext httpContext) {
        sHttpContext = httpContext;
    }

}
