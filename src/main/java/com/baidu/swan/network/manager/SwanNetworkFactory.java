/*
 * Maps SwanNetworkConfig.method to the matching Swan request builder on the given manager, or on
 * the shared one when none is given. Body-capable methods get the config's request body, while
 * GET, HEAD and unknown methods return early without it.
 */
package com.baidu.swan.network.manager;

import com.baidu.searchbox.http.request.HttpCommonRequestBuilder;
import com.baidu.searchbox.http.request.HttpRequestBuilder;
import com.baidu.swan.network.config.SwanNetworkConfig;

/**
 * Swan网络请求工厂
 */
public class SwanNetworkFactory {

    /**
     * @param swanNetworkConfig 网络请求配置
     * @param manager           使用的 manager，为空时使用共享实例
     * @see SwanNetworkFactory#createRequestBuilder(SwanNetworkConfig)
     */
    public static HttpRequestBuilder buildRequestBuilder(SwanNetworkConfig swanNetworkConfig, SwanHttpManager manager) {
        // Passing null, as createRequestBuilder does, always uses the shared getInstance()
        // manager.
        if (manager == null) {
            manager = SwanHttpManager.getInstance();
        }
        HttpCommonRequestBuilder httpRequestBuilder;
        // A string switch throws NullPointerException on a null method. Matching is
        // case-sensitive, so "post" falls to the default GET builder.
        switch (swanNetworkConfig.method) {
            case "GET":
                // Returns at once, so requestBody is never attached to GET.
                return manager.getRequestBuilder();
            case "POST":
                httpRequestBuilder = manager.postBodyRequestBuilder();
                break;
            case "PUT":
                httpRequestBuilder = manager.putBodyRequestBuilder();
                break;
            case "DELETE":
                httpRequestBuilder = manager.deleteRequestBuilder();
                break;
            case "HEAD":
                return manager.headRequestBuilder();
            case "OPTIONS":
                httpRequestBuilder = manager.optionsRequestBuilder();
                break;
            case "CONNECT":
                httpRequestBuilder = manager.connectRequestBuilder();
                break;
            case "TRACE":
                httpRequestBuilder = manager.traceRequestBuilder();
                break;
            default:
                // Unknown methods such as "PATCH" become a GET builder, and any requestBody is
                // dropped.
                return manager.getRequestBuilder();
        }
        // A null body leaves the builder without a body.
        if (swanNetworkConfig.requestBody != null) {
            httpRequestBuilder.requestBody(swanNetworkConfig.requestBody);
        }
        return httpRequestBuilder;
    }

    /**
     * 使用共享的 SwanHttpManager 构建请求 builder
     *
     * @param swanNetworkConfig 网络请求配置
     * @return 请求 builder
     */
    public static HttpRequestBuilder createRequestBuilder(SwanNetworkConfig swanNetworkConfig) {
        return buildRequestBuilder(swanNetworkConfig, null);
    }
}
