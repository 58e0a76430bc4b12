/*
 * Extends DataService with an execute overload that also takes a request/response interceptor, and
 * exposes the NetworkInfoHelper used to choose proxies.
 */
package com.baidu.tuan.core.dataservice.http;

import com.baidu.tuan.core.dataservice.DataService;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;

/**
 * HttpService类
 */
public interface HttpService extends DataService<HttpRequest, HttpResponse> {
    /**
     * 执行请求
     *
     * @param request     http请求
     * @param handler     请求处理器
     * @param interceptor 请求/响应拦截器
     */
    void execute(HttpRequest request,
                 RequestHandler<HttpRequest, HttpResponse> handler,
                 RequestInterceptor<HttpRequest, HttpResponse> interceptor);

    /**
     * Gives access to proxy detection: mobile APN proxy hosts, java.net.Proxy objects and
     * system-selector fallback.
     */
    NetworkInfoHelper getNetworkInfoHelper();
}
