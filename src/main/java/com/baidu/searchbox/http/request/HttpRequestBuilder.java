/*
 * Gathers the url, headers, tag and per-request options through chained setters that each return
 * the builder as its concrete subclass type. build() hands everything to a request constructor
 * that copies it. Defaults: retry and both kinds of redirect on, timeouts and levels zero, and no
 * statistics record.
 */
package com.baidu.searchbox.http.request;

import android.os.Handler;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.RequestHandler;
import com.baidu.searchbox.http.cookie.CookieManager;
import com.baidu.searchbox.http.statistics.NetworkStatRecord;

import java.net.Proxy;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;

/**
 * Collects what a request needs; build() makes the request.
 */
public abstract class HttpRequestBuilder<T extends HttpRequestBuilder> {

    protected AbstractHttpManager httpManager;
    protected HttpUrl httpUrl;
    /**
     * One Headers.Builder is shared by addHeader, headers and userAgent; add keeps repeated names,
     * while set replaces them.
     */
    protected Headers.Builder headersBuilder = new Headers.Builder();
    protected Object tag;
    protected Handler handler;
    protected RequestHandler requestHandler;
    protected NetworkStatRecord requestNetStat;
    protected int connectionTimeout;
    protected int readTimeout;
    protected int writeTimeout;
    protected Map<String, String> interceptorParams;
    protected boolean enableRetry = true;
    protected String logTag;
    protected int logLevel;
    protected CookieManager cookieManager;
    protected Proxy proxy;
    protected boolean followRedirects = true;
    protected boolean followSslRedirects = true;
    protected boolean wifiOnly;
    protected int requestFrom;
    protected int requestSubFrom;
    protected String extraInfo;

    public HttpRequestBuilder(AbstractHttpManager httpManager) {
        this.httpManager = httpManager;
    }

    @SuppressWarnings("unchecked")
    public T url(String url) {
        // HttpUrl.parse returns null for an unparsable string or one without an http or https
        // scheme, which leaves httpUrl null.
        this.httpUrl = HttpUrl.parse(url);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String name, String value) {
        headersBuilder.add(name, value);
        return (T) this;
    }

    /**
     * Adds every name and value of the map as a header.
     */
    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // set replaces earlier values, so addHeader("A", "1") followed by headers with
                    // A=2 leaves only A: 2. Entries with a null key or value are skipped, and a
                    // null map changes nothing.
                    headersBuilder.set(entry.getKey(), entry.getValue());
                }
            }
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T userAgent(String userAgent) {
        if (userAgent != null) {
            // A null user agent leaves any earlier User-Agent header in place.
            headersBuilder.set("User-Agent", userAgent);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T cookieManager(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /**
     * With true the request records its timing and network in a NetworkStatRecord.
     */
    @SuppressWarnings("unchecked")
    public T enableStat(boolean enable) {
        // Each call with true makes a new empty record and drops one made earlier; false removes
        // it.
        this.requestNetStat = enable ? new NetworkStatRecord() : null;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T requestSubFrom(int subFrom) {
        this.requestSubFrom = subFrom;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T writeTimeout(int millis) {
        // Stored as given and copied into the request; zero stays when it is never set.
        this.writeTimeout = millis;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T connectionTimeout(int millis) {
        this.connectionTimeout = millis;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T readTimeout(int millis) {
        this.readTimeout = millis;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T requestFrom(int from) {
        this.requestFrom = from;
        return (T) this;
    }

    public abstract HttpRequest build();
}
