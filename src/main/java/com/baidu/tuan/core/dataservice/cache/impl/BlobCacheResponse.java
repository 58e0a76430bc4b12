/*
 * Immutable holder the blob cache builds for every read. getExtra carries the read error, so a hit
 * is told apart by data present and extra null; getTime and getTimestamp return the same field.
 */
package com.baidu.tuan.core.dataservice.cache.impl;

import com.baidu.tuan.core.dataservice.cache.CacheResponse;

/**
 * A cached blob and when it was stored; a miss has no data, and a failed read its error.
 */
public class BlobCacheResponse implements CacheResponse {

    private final long time;
    private final byte[] data;
    private final Object error;

    public BlobCacheResponse(long time, byte[] data, Object error) {
        this.time = time;
        this.data = data;
        this.error = error;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public Object getExtra() {
        return error;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public long getTimestamp() {
        return time;
    }
}
