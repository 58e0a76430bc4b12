/*
 * Contract for a resource cache on disk, keyed by a request, with a running size total and a check
 * for the size limit.
 */
package com.baidu.hybrid.service.resources;

import java.io.FileInputStream;

/**
 * Cached resource files on disk, by the request's cache key.
 */
public interface DiskCache<T extends BasicResourceRequest> {

    /**
     * The cached file, or null when there is none.
     */
    FileInputStream get(T key);

    /**
     * The bytes on disk; force recounts them instead of using the running total.
     */
    long size(boolean force);

    void put(T key, byte[] buffer);

    /**
     * Removal takes the cache key string, not the request, unlike get and put.
     */
    void remove(String key);

    void removeAll();

    /**
     * Whether the cache reached its size limit.
     */
    boolean isMax();
}
