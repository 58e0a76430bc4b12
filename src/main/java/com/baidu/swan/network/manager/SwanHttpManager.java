/*
 * Drives Swan HTTP traffic: lazily created shared and independent instances, per-request builders
 * that call ISwanNetwork.onBuildRequest, and a client set up from ISwanNetwork. initClient adds
 * the configured network interceptors and may strip some application interceptors by name and add
 * a connection pool. execute() fills in a no-op callback if none is given, rejects an empty URL
 * through the callback, gets a builder from SwanNetworkFactory, applies the config, builds and
 * runs the request asynchronously. Timeout helpers fall back to the ISwanNetwork values and only
 * apply positive numbers.
 */
package com.baidu.swan.network.manager;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.http.HttpManager;
import com.baidu.searchbox.http.HttpRuntime;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.request.DeleteRequest;
import com.baidu.searchbox.http.request.GetRequest;
import com.baidu.searchbox.http.request.HeadRequest;
import com.baidu.searchbox.http.request.HttpRequestBuilder;
import com.baidu.searchbox.http.request.PostBodyRequest;
import com.baidu.searchbox.http.request.PostFormRequest;
import com.baidu.searchbox.http.request.PostStringRequest;
import com.baidu.searchbox.http.request.PutBodyRequest;
import com.baidu.swan.network.ISwanNetwork;
import com.baidu.swan.network.SwanNetworkRuntime;
import com.baidu.swan.network.builder.SwanConnectRequestBuilder;
import com.baidu.swan.network.builder.SwanDeleteRequestBuilder;
import com.baidu.swan.network.builder.SwanGetRequestBuilder;
import com.baidu.swan.network.builder.SwanHeadRequestBuilder;
import com.baidu.swan.network.builder.SwanOptionsRequestBuilder;
import com.baidu.swan.network.builder.SwanPostBodyRequestBuilder;
import com.baidu.swan.network.builder.SwanPostFormRequestBuilder;
import com.baidu.swan.network.builder.SwanPostStringRequestBuilder;
import com.baidu.swan.network.builder.SwanPutBodyRequestBuilder;
import com.baidu.swan.network.builder.SwanTraceRequestBuilder;
import com.baidu.swan.network.config.SwanNetworkConfig;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 网络请求接口封装
 */
public class SwanHttpManager extends HttpManager implements Cloneable {

    /**
     * Read once when the class loads, so later debug changes do not affect logging here.
     */
    private static final boolean DEBUG = SwanNetworkRuntime.isDebug();

    /**
     * volatile makes the double-checked locking in getInstance() publish a fully assigned
     * reference.
     */
    private static volatile SwanHttpManager instance;

    /**
     * A second instance, created and locked the same way as the shared one but with its own
     * network stat.
     */
    private static volatile SwanHttpManager independentInstance;

    /**
     * Snapshot of isMultiThreadEnabled taken in the constructor. Later changes in ISwanNetwork are
     * not reflected.
     */
    private boolean enabled = true;

    /**
     * @return 获取 Swan 共享实例
     */
    public static SwanHttpManager getInstance() {
        if (instance == null) {
            synchronized (SwanHttpManager.class) {
                // The second null check inside the lock stops two racing threads from each
                // creating an instance.
                if (instance == null) {
                    instance = new SwanHttpManager();
                    instance.setNetworkStat(HttpRuntime.getHttpContext().getNewNetworkStat());
                }
            }
        }
        return instance;
    }

    /**
     * 复制一个使用指定缓存的 manager，复制失败时返回自身
     *
     * @param cacheDir 缓存目录
     * @param maxSize  缓存大小上限
     * @return 带缓存的 manager
     */
    public SwanHttpManager withCache(File cacheDir, long maxSize) {
        // A null directory or a maxSize of 0 or less returns this unchanged, with no cache.
        if (cacheDir != null && maxSize > 0L) {
            SwanHttpManager manager = null;
            try {
                manager = (SwanHttpManager) clone();
                // The cache goes only on the clone's client; this manager keeps its own client.
                manager.setOkHttpClient(manager.newClientBuilder().cache(new Cache(cacheDir, maxSize)).build());
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            // manager stays null only when clone() throws. If building the client fails after
            // cloning, the clone is still returned, without the cache.
            return manager == null ? this : manager;
        }
        return this;
    }

    /**
     * @return 获取另一个独立的 Swan Manager 实例
     */
    public static SwanHttpManager getIndependentInstance() {
        if (independentInstance == null) {
            synchronized (SwanHttpManager.class) {
                if (independentInstance == null) {
                    independentInstance = new SwanHttpManager();
                    independentInstance.setNetworkStat(HttpRuntime.getHttpContext().getNewNetworkStat());
                }
            }
        }
        return independentInstance;
    }

    /**
     * Constructor
     */
    private SwanHttpManager() {
        // The context and the multi-thread flag both come from the ISwanNetwork implementation at
        // construction time.
        super(SwanNetworkRuntime.getNetwork().getAppContext());
        this.enabled = SwanNetworkRuntime.isMultiThreadEnabled();
    }

    /**
     * These overrides send the base HttpManager factory methods to the Swan builders, so callers
     * of the inherited API also go through onBuildRequest and requestFrom(6).
     */
    @Override
    public DeleteRequest.DeleteRequestBuilder deleteRequest() {
        return deleteRequestBuilder();
    }

    @Override
    public GetRequest.GetRequestBuilder getRequest() {
        return getRequestBuilder();
    }

    @Override
    public HeadRequest.HeadRequestBuilder headerRequest() {
        return headRequestBuilder();
    }

    @Override
    public PostFormRequest.PostFormRequestBuilder postFormRequest() {
        return postFormRequestBuilder();
    }

    @Override
    public PostBodyRequest.PostBodyRequestBuilder postRequest() {
        return postBodyRequestBuilder();
    }

    @Override
    public PostStringRequest.PostStringRequestBuilder postStringRequest() {
        return postStringRequestBuilder();
    }

    @Override
    public PutBodyRequest.PutBodyRequestBuilder putRequest() {
        return putBodyRequestBuilder();
    }

    @Override
    protected OkHttpClient initClient() {
        // The base client is returned as is when no network interceptors are configured. In that
        // case the interceptor filtering and the connection pool below are skipped too.
        OkHttpClient okHttpClient = super.initClient();
        List<Interceptor> interceptorList = SwanNetworkRuntime.getNetwork().networkInterceptors();
        if (interceptorList != null && interceptorList.size() > 0) {
            OkHttpClient.Builder cloned = okHttpClient.newBuilder();
            for (Interceptor interceptor : interceptorList) {
                // Interceptors are appended in list order after any the base client already has.
                cloned.addNetworkInterceptor(interceptor);
            }
            if (SwanNetworkRuntime.getNetwork().shouldFilterInterceptors()) {
                try {
                    // Only application interceptors are scanned. Any whose toString() contains
                    // either marker is removed from the builder's modifiable list, in place.
                    Iterator<Interceptor> it = cloned.interceptors().iterator();
                    while (it.hasNext()) {
                        Interceptor interceptor = it.next();
                        String interceptorCls = interceptor.toString();
                        if (interceptorCls.contains("RequestFilter")
                                || interceptorCls.contains("SimCardFreeHeader")) {
                            it.remove();
                        }
                    }
                } catch (Throwable e) {
                    // If iteration fails, the list stays as far as it got and the client is still
                    // built.
                    if (DEBUG) {
                        e.printStackTrace();      // NOPMD
                    }
                }
            }

            ISwanNetwork network = SwanNetworkRuntime.getNetwork();
            // A pool is created only for a positive count. For example, 8 keeps up to 8 idle
            // connections, each for 5 minutes.
            if (network != null && network.getMaxIdleConnections() > 0) {
                ConnectionPool connectionPool = new ConnectionPool(
                        network.getMaxIdleConnections(), 5, TimeUnit.MINUTES);

                cloned.connectionPool(connectionPool);
            }

            okHttpClient = cloned.build();
        }
        return okHttpClient;
    }

    /**
     * 返回创建时 isMultiThreadEnabled 的取值
     *
     * @return true 则启用
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * 执行 GET 请求
     *
     * @param config 请求参数配置
     */
    public void get(SwanNetworkConfig config) {
        // Overwrites whatever method the config already held; post and put do the same.
        config.method = "GET";
        execute(config);
    }

    /**
     * 执行 POST 请求
     *
     * @param config 请求参数配置
     */
    public void post(SwanNetworkConfig config) {
        config.method = "POST";
        execute(config);
    }

    /**
     * 执行 PUT 请求
     *
     * @param config 请求参数配置
     */
    public void put(SwanNetworkConfig config) {
        config.method = "PUT";
        execute(config);
    }

    /**
     * 执行 SwanNetworkConfig 配置的请求
     *
     * @param config 请求参数配置
     */
    public void execute(SwanNetworkConfig config) {
        // 如果回调为 null，创建默认的处理 callback
        if (config.responseCallback == null) {
            // A callback that ignores all results, so the rest of execute can call the callback
            // without null checks.
            config.responseCallback = createDefaultCallback();
        }
        // 如果 url 校验失败，直接通过 callback 返回失败
        if (isUrlEmpty(config.url)) {
            // A null or empty URL fails synchronously through the callback, and no request is
            // built.
            config.responseCallback.onFail(new Exception("url is invalid"));
            return;
        }

        // createRequestBuilder binds the builder to the shared getInstance() manager, whichever
        // manager execute runs on.
        HttpRequestBuilder httpRequestBuilder = SwanNetworkFactory.createRequestBuilder(config);
        // The URL must be applied before build(), because the Swan builders read httpUrl during
        // build.
        applyConfig(httpRequestBuilder, config);
        // build() runs onBuildRequest and sets requestFrom to 6, replacing any requestFrom set by
        // applyConfig. The result arrives on the callback asynchronously.
        httpRequestBuilder.build().executeAsync(config.responseCallback);
    }

    /**
     * 创建独立的 okhttp Builder 用于定制
     *
     * @return okhttp builder
     */
    public OkHttpClient.Builder newClientBuilder() {
        // Starts from the current client, so interceptors, pool and timeouts carry over into the
        // new builder.
        return getOkHttpClient().newBuilder();
    }

    // =========================== request builder methods ======================================

    /**
     * Method for building a "OPTIONS" request.
     *
     * @return SwanOptionsRequestBuilder instance.
     */
    public SwanOptionsRequestBuilder optionsRequestBuilder() {
        // Each builder method returns a new builder tied to this manager.
        return new SwanOptionsRequestBuilder(this);
    }

    /**
     * Method for building a "TRACE" request.
     *
     * @return SwanTraceRequestBuilder instance.
     */
    public SwanTraceRequestBuilder traceRequestBuilder() {
        return new SwanTraceRequestBuilder(this);
    }

    /**
     * Method for building a "CONNECT" request.
     *
     * @return SwanConnectRequestBuilder instance.
     */
    public SwanConnectRequestBuilder connectRequestBuilder() {
        return new SwanConnectRequestBuilder(this);
    }

    /**
     * Method for building a "GET" request.
     *
     * @return GetRequestBuilder instance.
     */
    public SwanGetRequestBuilder getRequestBuilder() {
        return new SwanGetRequestBuilder(this);
    }

    /**
     * Method for building a "HEAD" request.
     *
     * @return HeadRequestBuilder instance.
     */
    public SwanHeadRequestBuilder headRequestBuilder() {
        return new SwanHeadRequestBuilder(this);
    }

    /**
     * Method for building a post "POST" with body request.
     *
     * @return PostBodyRequestBuilder instance.
     */
    public SwanPostBodyRequestBuilder postBodyRequestBuilder() {
        return new SwanPostBodyRequestBuilder(this);
    }

    /**
     * Method for building a "POST" with form request.
     *
     * @return PostFormRequestBuilder instance.
     */
    public SwanPostFormRequestBuilder postFormRequestBuilder() {
        return new SwanPostFormRequestBuilder(this);
    }

    /**
     * Method for building a "POST" with string request.
     *
     * @return PostStringRequestBuilder instance.
     */
    public SwanPostStringRequestBuilder postStringRequestBuilder() {
        return new SwanPostStringRequestBuilder(this);
    }

    /**
     * Method for building a "PUT" request.
     *
     * @return PutBodyRequestBuilder instance.
     */
    public SwanPutBodyRequestBuilder putBodyRequestBuilder() {
        return new SwanPutBodyRequestBuilder(this);
    }

    /**
     * Method for building a "DELETE" request.
     *
     * @return DeleteRequestBuilder instance.
     */
    public SwanDeleteRequestBuilder deleteRequestBuilder() {
        return new SwanDeleteRequestBuilder(this);
    }

    //======================================= optional config ======================================
    public void applyConfig(HttpRequestBuilder httpRequestBuilder, SwanNetworkConfig config) {
        // Logs in debug builds and otherwise does nothing when either argument is null.
        if (httpRequestBuilder == null || config == null) {
            if (DEBUG) {
                Log.e("SwanHttpManager", "setNetworkConfig fail");
            }
            return;
        }
        httpRequestBuilder.url(config.url);
        // set headers
        if (config.headers != null && config.headers.size() > 0) {
            httpRequestBuilder.headers(config.headers);
        }
        // The user agent and cookie manager come from ISwanNetwork at call time, not from the
        // config.
        if (config.useUserAgent) {
            httpRequestBuilder.userAgent(SwanNetworkRuntime.getNetwork().getUserAgent());
        }
        if (config.useCookieManager) {
            httpRequestBuilder.cookieManager(SwanNetworkRuntime.getNetwork().getCookieManager());
        }
        if (config.useTimeout) {
            SwanNetworkConfig.TimeoutData timeoutData = config.getTimeoutData();
            // A missing TimeoutData means the ISwanNetwork defaults; a present one is merged field
            // by field in applyTimeouts.
            if (timeoutData == null) {
                applyDefaultTimeouts(httpRequestBuilder);
            } else {
                applyTimeouts(httpRequestBuilder, timeoutData);
            }
        }

        // set tag
        if (config.tag != null) {
            httpRequestBuilder.tag(config.tag);
        }

        // set stat info
        if (config.requestSubFrom != 0) {
            // Statistics are enabled only by a nonzero requestSubFrom, and requestFrom is applied
            // only in that case.
            httpRequestBuilder.enableStat(true);
            httpRequestBuilder.requestFrom(config.requestFrom);
            httpRequestBuilder.requestSubFrom(config.requestSubFrom);
        }

    }

    /**
     * Applies the ISwanNetwork timeouts. Values of 0 or less are skipped, and the builder keeps
     * its own setting.
     */
    public void applyDefaultTimeouts(HttpRequestBuilder httpRequestBuilder) {
        // Set timeout
        int connectTimeout = SwanNetworkRuntime.getNetwork().getConnectionTimeout();
        if (connectTimeout > 0) {
            httpRequestBuilder.connectionTimeout(connectTimeout);
        }

        // Set read timeout
        int readTimeout = SwanNetworkRuntime.getNetwork().getReadTimeout();
        if (readTimeout > 0) {
            httpRequestBuilder.readTimeout(readTimeout);
        }

        // Set write timeout
        int writeTimeout = SwanNetworkRuntime.getNetwork().getWriteTimeout();
        if (writeTimeout > 0) {
            httpRequestBuilder.writeTimeout(writeTimeout);
        }
    }

    /**
     * Same defaults, for an OkHttp client builder. Positive values are taken as milliseconds, and
     * 0 or less is skipped.
     */
    public void applyDefaultClientTimeouts(OkHttpClient.Builder builder) {
        // 设置连接超时时间
        int connectTimeout = SwanNetworkRuntime.getNetwork().getConnectionTimeout();
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }

        // 设置读取超时时间
        int readTimeout = SwanNetworkRuntime.getNetwork().getReadTimeout();
        if (readTimeout > 0) {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        // 设置写入超时时间
        int writeTimeout = SwanNetworkRuntime.getNetwork().getWriteTimeout();
        if (writeTimeout > 0) {
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }
    }

    private void applyTimeouts(HttpRequestBuilder httpRequestBuilder, SwanNetworkConfig.TimeoutData timeoutData) {
        // 设置连接超时时间
        int connectTimeOut = timeoutData.connectTimeout;
        // Each field falls back separately. For example, connectTimeout -1 with a default of 15000
        // gives 15000, while readTimeout 5000 stays 5000. If both the field and the default are 0
        // or less, nothing is set.
        if (connectTimeOut <= 0) {
            connectTimeOut = SwanNetworkRuntime.getNetwork().getConnectionTimeout();
        }
        if (connectTimeOut > 0) {
            httpRequestBuilder.connectionTimeout(connectTimeOut);
        }
        // 设置读取超时时间
        int readTimeOut = timeoutData.readTimeout;
        if (readTimeOut <= 0) {
            readTimeOut = SwanNetworkRuntime.getNetwork().getReadTimeout();
        }
        if (readTimeOut > 0) {
            httpRequestBuilder.readTimeout(readTimeOut);
        }
        // 设置写入超时时间
        int writeTimeout = timeoutData.writeTimeout;
        if (writeTimeout <= 0) {
            writeTimeout = SwanNetworkRuntime.getNetwork().getWriteTimeout();
        }
        if (writeTimeout > 0) {
            httpRequestBuilder.writeTimeout(writeTimeout);
        }
    }

    /**
     * 判断 url 是否为空
     */
    private boolean isUrlEmpty(String url) {
        // TextUtils.isEmpty is true for null or "". A whitespace-only URL passes this check.
        if (TextUtils.isEmpty(url)) {
            if (DEBUG) {
                Log.e("SwanHttpManager", "url is empty");
            }
            return true;
        }
        return false;
    }

    private ResponseCallback createDefaultCallback() {
        return new ResponseCallback() {

            @Override
            public Object parseResponse(Response response, int id) throws Exception {
                // Returns the raw Response, and onFail and onSuccess discard everything.
                return response;
            }

            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onSuccess(Object res, int id) {

            }
        };
    }
}
