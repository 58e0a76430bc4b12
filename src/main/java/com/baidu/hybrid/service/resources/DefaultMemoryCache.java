/*
 * Stores byte arrays in an androidx LruCache keyed by string, weighing each entry by its array
 * length so that cacheSize caps the total number of bytes and the least recently used entries are
 * evicted first.
 */
package com.baidu.hybrid.service.resources;

import androidx.collection.LruCache;

public class DefaultMemoryCache implements MemoryCache {

    private LruCache<String, byte[]> lruCache;

    public DefaultMemoryCache(int cacheSize) {
        lruCache = new LruCache<String, byte[]>(cacheSize) {
            @Override
            protected int sizeOf(String key, byte[] data) {
                return sizeOfBytes(key, data);
            }

            protected int sizeOfBytes(String key, byte[] data) {
                // For null data it falls back to LruCache's default weight of 1.
                return data != null ? data.length : super.sizeOf(key, data);
            }
        };
    }

    @Override
    public byte[] getBytes(String id) {
        return lruCache.get(id);
    }

    @Override
    public void putBytes(String id, byte[] data) {
        lruCache.put(id, data);
    }

    @Override
    public void removeBytes(String id) {
        lruCache.remove(id);
    }

    @Override
    public int size() {
        // Returns the total weight, which is bytes, not the number of entries.
        return lruCache.size();
    }
}
