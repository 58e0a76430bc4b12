/*
 * Contract for an in-memory store of resource bytes, keyed by a string id, that reports its total
 * byte count.
 */
package com.baidu.hybrid.service.resources;

/**
 * Cached resource bytes kept in memory, by cache key.
 */
public interface MemoryCache {

    byte[] getBytes(String id);

    void putBytes(String id, byte[] data);

    void removeBytes(String id);

    /**
     * The bytes held.
     */
    int size();
}
