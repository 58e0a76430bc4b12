/*
 * Pair of public final fields; the constructor checks neither for null, and the caller reads which
 * one is set to choose between network, cache or a conditional request.
 */
package com.baidu.ultranet.internal.http;

import com.baidu.ultranet.Request;
import com.baidu.ultranet.Response;

/**
 * What answers a request: the network (networkRequest), the cache (cacheResponse), or both for
 * a conditional request.
 */
public final class CacheStrategy {

    public final Request networkRequest;
    public final Response cacheResponse;

    public CacheStrategy(Request networkRequest, Response cacheResponse) {
        this.networkRequest = networkRequest;
        this.cacheResponse = cacheResponse;
    }
}
