/*
 * Mutable settings for one request, read by SwanNetworkFactory and SwanHttpManager.applyConfig.
 * Flags are off by default and only take effect when set to true.
 */
package com.baidu.swan.network.config;

import com.baidu.searchbox.http.callback.ResponseCallback;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * AppNetworkConfig
 */
public class SwanNetworkConfig {

    /**
     * SwanHttpManager.get/post/put overwrite this value. The factory matches it case-sensitively,
     * and any unknown value produces a GET builder.
     */
    public String method = "GET";

    /**
     * Applied only when it has at least one entry.
     */
    public Map<String, String> headers;

    /**
     * Attached for POST, PUT, DELETE, OPTIONS, CONNECT and TRACE. GET, HEAD and unknown methods
     * drop it.
     */
    public RequestBody requestBody;

    /**
     * Read only when useTimeout is true. When it is null, the ISwanNetwork defaults are used.
     */
    private TimeoutData timeoutData;

    public String url;

    public boolean useUserAgent = false;

    public boolean useCookieManager = false;

    public ResponseCallback responseCallback;

    /**
     * When false, no per-request timeouts are applied, even if timeoutData is set.
     */
    public boolean useTimeout = false;

    public Object tag;

    // stat
    public int requestFrom = 6;

    /**
     * Any nonzero value turns statistics on and also applies requestFrom. At the default of 0,
     * neither is set by applyConfig.
     */
    public int requestSubFrom = 0;

    /**
     * Timeout设置
     */
    public static class TimeoutData {

        // 建立连接 timeout，单位：ms
        public int connectTimeout = -1;

        // 读取 timeout，单位：ms
        public int readTimeout = -1;

        // 写入 timeout，单位：ms
        public int writeTimeout = -1;
    }

    /**
     * 配置 requestBody
     * 注意，此方法会覆盖 requestBody
     *
     * @param mediaType 网络请求参数 type
     * @param jsonBody  网络请求参数，如果为空，则不生效
     * @return 返回自己方便链式调用
     */
    public SwanNetworkConfig withStringBody(MediaType mediaType, String jsonBody) {
        // If either argument is null, the existing requestBody is kept unchanged.
        if (mediaType != null && jsonBody != null) {
            this.requestBody = RequestBody.create(mediaType, jsonBody);
        }
        return this;
    }

    public SwanNetworkConfig() {

    }

    public SwanNetworkConfig(String url, ResponseCallback callback) {
        this.url = url;
        this.responseCallback = callback;
    }

    public SwanNetworkConfig(String url, RequestBody requestBody, ResponseCallback callback) {
        this.url = url;
        this.requestBody = requestBody;
        this.responseCallback = callback;
    }

    public TimeoutData getTimeoutData() {
        return timeoutData;
    }

    public void setTimeoutData(TimeoutData timeoutData) {
        this.timeoutData = timeoutData;
    }
}
