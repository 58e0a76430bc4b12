/*
 * Parses a response body and HTTP code into a result, and handles CSRF tokens.
 */
package com.common.volley.http;

/**
* 解析响应函数
*/
public interface IParser<T> {
    public T parse(String response, int httpcode);

    //处理csrf token
    void handleCsrfToken();
}
