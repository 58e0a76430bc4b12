/*
 * Adds to a blob cache answer the object parsed from its bytes; the result is fixed at
 * construction.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import com.baidu.tuan.core.dataservice.cache.impl.BlobCacheResponse;

/**
 * A cached answer with the result parsed from it.
 */
public class MApiCacheResponse extends BlobCacheResponse {

    private final Object result;

    public MApiCacheResponse(long time, byte[] data, Object result, Throwable error) {
        super(time, data, error);
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
