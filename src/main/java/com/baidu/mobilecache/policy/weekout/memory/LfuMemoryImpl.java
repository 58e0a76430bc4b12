/*
 * Least-frequently-used in-memory eviction policy that the memory factory builds for the LFU type;
 * the constructor checks and stores the limits.
 */
package com.baidu.mobilecache.policy.weekout.memory;

import com.baidu.mobilecache.model.CacheEntry;
import com.baidu.mobilecache.policy.store.GetCallback;
import com.baidu.mobilecache.policy.store.PutCallback;
import com.baidu.mobilecache.policy.store.RemoveCallback;

public class LfuMemoryImpl implements IMemoryWeedoutPolicy {
    /**
     * Upper bound on total entry size; count below is the upper bound on the number of entries.
     */
    private long maxSize;
    private long size;
    private int count;

    public LfuMemoryImpl(long maxSize, int count) {
        // Both limits must be positive; a zero or negative size or count throws before any field
        // is set.
        if (maxSize <= 0 || count <= 0) {
            throw new IllegalArgumentException("maxSize <= 0 || count <= 0");
        }
        this.maxSize = maxSize;
        this.count = count;
    }

    @Override
    public void resize(long maxSize, int count) {

    }

    @Override
    public void put(CacheEntry cacheEntry, PutCallback callback) {

    }

    @Override
    public void get(String key, GetCallback callback) {

    }

    @Override
    public void remove(String key, RemoveCallback callback) {

    }

    @Override
    public void trimToSize() {

    }

    @Override
    public void trimToCount() {

    }

    @Override
    public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {

    }
}
