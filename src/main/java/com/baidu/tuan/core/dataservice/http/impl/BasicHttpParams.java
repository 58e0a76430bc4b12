/*
 * Fixed HttpParams: connect and read timeouts are both 30 * 1000. With no setters, every instance
 * returns these values.
 */
package com.baidu.tuan.core.dataservice.http.impl;

import com.baidu.tuan.core.dataservice.http.HttpParams;

/**
 * BasicHttpParams类
 */
public class BasicHttpParams implements HttpParams {
    private int connectTimeout = 30 * 1000;
    private int readTimeout = 30 * 1000;

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }
}
