package com.baidu.tuan.core.dataservice;

/**
 * Description: 请求拦截器
 */
public interface RequestInterceptor<T extends Request, R extends Response> {
    /**
     * 调用url 前拦截
     *
     * @param request  请求参数
     * @param response 响应对象
     */
    void intercept(T request, Object response);
}
