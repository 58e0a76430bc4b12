/*
 * Wraps chain.proceed with debug log lines around the request and its response, adding the elapsed
 * time and, at higher levels, the headers.
 */
package com.baidu.searchbox.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its response under a tag: level 0 logs nothing, 1 the request line and
 * status, 2 the headers as well.
 */
public class LogInterceptor implements Interceptor {

    private final String tag;
    private final int level;

    public LogInterceptor(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Level zero or below skips all logging and timing, so the chain runs as if the
        // interceptor were absent.
        if (level <= 0) {
            return chain.proceed(request);
        }
        long start = System.nanoTime();
        Log.d(tag, "--> " + request.method() + " " + request.url());
        if (level >= 2) {
            Log.d(tag, request.headers().toString());
        }
        Response response = chain.proceed(request);
        // Elapsed time uses integer division, so 12,700,000 ns logs as 12ms. If proceed throws, it
        // does so before this line, and nothing is logged for the response.
        Log.d(tag, "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000L + "ms)");
        if (level >= 2) {
            Log.d(tag, response.headers().toString());
        }
        return response;
    }
}
