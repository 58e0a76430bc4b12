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
        this.httpUrl = HttpUrl.parse(url);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String name, String value) {
        headersBuilder.add(name, value);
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
