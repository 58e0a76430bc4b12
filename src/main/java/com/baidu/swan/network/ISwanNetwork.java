package com.baidu.swan.network;

import android.content.Context;

import com.baidu.searchbox.http.cookie.CookieManager;
import com.baidu.searchbox.http.request.HttpRequestBuilder;

import java.util.List;

import okhttp3.Interceptor;

/**
 * Swan App 网络相关
 */
public interface ISwanNetwork {

    Context getAppContext();

    boolean isDebug();

    boolean isMultiThreadEnabled();

    String getUserAgent();

    CookieManager getCookieManager();

    List<Interceptor> networkInterceptors();

    /**
     * Timeouts are in milliseconds. A value of zero or below means no timeout is set, so the
     * library default stays.
     */
    int getConnectionTimeout();

    int getReadTimeout();

    int getWriteTimeout();

    /**
     * @return 连接池最大空闲连接数，小于等于 0 时不设置连接池
     */
    int getMaxIdleConnections();

    /**
     * 每个请求 build 前回调
     *
     * @param url     请求 url
     * @param builder 请求 builder
     */
    void onBuildRequest(String url, HttpRequestBuilder builder);

    /**
     * @return 是否移除 RequestFilter / SimCardFreeHeader 拦截器
     */
    boolean shouldFilterInterceptors();
}
