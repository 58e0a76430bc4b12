/*
 * Copies a builder into the fields that one request needs: the manager, its client and statistics
 * as they are at that moment, and the per-request options. It also makes an OkHttp Request.Builder
 * carrying the url, headers and tag. Subclasses fill their own fields in initFromBuilder and
 * choose the body and method through createBody and buildRequest, which buildOkRequest combines.
 * makeRequestCall wraps the request in a RequestCall, which executeAsync enqueues with the
 * callback.
 */
package com.baidu.searchbox.http.request;

import android.os.Handler;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.Cancelable;
import com.baidu.searchbox.http.HttpManager;
import com.baidu.searchbox.http.RequestHandler;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.cookie.CookieManager;
import com.baidu.searchbox.http.statistics.NetworkStat;
import com.baidu.searchbox.http.statistics.NetworkStatRecord;

import java.net.Proxy;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request of the http library, made from its builder; makeRequestCall() sends it.
 */
public abstract class HttpRequest<T extends HttpRequestBuilder> {

    protected AbstractHttpManager httpManager;
    protected OkHttpClient okHttpClient;
    protected Request.Builder okRequestBuilder;
    protected Request okRequest;
    protected Handler handler;
    protected RequestHandler requestHandler;
    protected NetworkStat<Request> networkStat;
    protected NetworkStatRecord requestNetStat;
    protected int connectionTimeout;
    protected int readTimeout;
    protected int writeTimeout;
    protected Map<String, String> interceptorParams;
    protected boolean enableRetry;
    protected String logTag;
    protected int logLevel;
    protected CookieManager cookieManager;
    protected Proxy proxy;
    protected boolean followRedirects;
    protected boolean followSslRedirects;
    protected boolean wifiOnly;
    protected int requestFrom;
    protected int requestSubFrom;
    protected String extraInfo;

    public HttpRequest(T builder) {
        // Without a manager on the builder, the process-wide HttpManager is used; passing null
        // here means a manager made at this point has no context.
        httpManager = builder.httpManager != null ? builder.httpManager : HttpManager.getDefault(null);
        // The client and statistics are read once here, so a later setOkHttpClient or
        // setNetworkStat on the manager changes only requests built after it.
        okHttpClient = httpManager.getOkHttpClient();
        networkStat = httpManager.getNetworkStat();
        // url() must have parsed a valid url, because HttpUrl.parse gives null otherwise and
        // Request.Builder rejects a null url. The headers are built now, so changes to the builder
        // after build() are not seen.
        okRequestBuilder = new Request.Builder().url(builder.httpUrl).headers(builder.headersBuilder.build());
        if (builder.tag != null) {
            okRequestBuilder.tag(builder.tag);
        }
        handler = builder.handler;
        requestHandler = builder.requestHandler;
        requestNetStat = builder.requestNetStat;
        connectionTimeout = builder.connectionTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        interceptorParams = builder.interceptorParams;
        enableRetry = builder.enableRetry;
        logTag = builder.logTag;
        logLevel = builder.logLevel;
        cookieManager = builder.cookieManager;
        proxy = builder.proxy;
        followRedirects = builder.followRedirects;
        followSslRedirects = builder.followSslRedirects;
        wifiOnly = builder.wifiOnly;
        requestFrom = builder.requestFrom;
        requestSubFrom = builder.requestSubFrom;
        extraInfo = builder.extraInfo;
        // Called last and from this constructor, so it sees the fields set above but runs before
        // the subclass's field initializers and constructor body.
        initFromBuilder(builder);
    }

    /**
     * Takes the subclass's own fields from the builder.
     */
    protected void initFromBuilder(T builder) {
    }

    protected abstract RequestBody createBody();

    protected abstract Request buildRequest(RequestBody body);

    Request buildOkRequest() {
        // Rebuilds from the shared okRequestBuilder each time, so calling it again replaces
        // okRequest with a fresh Request for the same url and headers.
        okRequest = buildRequest(createBody());
        return okRequest;
    }

    public int getSubFrom() {
        return requestSubFrom;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public RequestCall makeRequestCall() {
        return new RequestCall(this);
    }

    /**
     * Sends the request on the client's threads; the callback gets the parsed result or the
     * failure.
     */
    public <R> Cancelable executeAsync(ResponseCallback<R> callback) {
        return makeRequestCall().enqueue(callback);
    }
}
