/*
 * Keyed by request: put stores a response with its time, touch changes that time, remove deletes
 * it, and execSync reads it back on the calling thread.
 */
package com.baidu.tuan.core.dataservice.cache;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;

/**
 * Stores answers by request and gives them back: exec reports a hit as finished and a miss as
 * failed.
 */
public interface CacheService {
    void exec(Request request, RequestHandler<Request, CacheResponse> handler);

    CacheResponse execSync(Request request);

    void abort(Request request, RequestHandler<Request, CacheResponse> handler, boolean cancelIfRunning);

    boolean put(Request request, Object response, long cacheTime);

    boolean touch(Request request, long expires);

    void remove(Request request);
}
