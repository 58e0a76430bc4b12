/*
 * Rewrites each request's url with the configured query parameters and passes the new request down
 * the chain.
 */
package com.baidu.searchbox.http.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Adds the given parameters to the query of every request.
 */
public class ParamInterceptor implements Interceptor {

    private final Map<String, String> params;

    public ParamInterceptor(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // setQueryParameter replaces every existing value of that name, so a url with ?a=1 and
            // a param a=2 becomes ?a=2. params must not be null, since it is read on every
            // request.
            url.setQueryParameter(entry.getKey(), entry.getValue());
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
