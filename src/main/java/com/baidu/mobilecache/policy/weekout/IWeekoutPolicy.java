/*
 * Defines the contract every eviction policy implements: callback-driven put, get and remove of
 * cache entries, bounds set by resize, trimming by total size or by entry count, and a hook called
 * when an entry leaves.
 */
package com.baidu.mobilecache.policy.weekout;

import com.baidu.mobilecache.model.CacheEntry;
import com.baidu.mobilecache.policy.store.GetCallback;
import com.baidu.mobilecache.policy.store.PutCallback;
import com.baidu.mobilecache.policy.store.RemoveCallback;

public interface IWeekoutPolicy {

    void resize(long maxSize, int maxCount);

    void put(CacheEntry cacheEntry, PutCallback callback);

    void get(String key, GetCallback callback);

    void remove(String key, RemoveCallback callback);

    void trimToSize();

    void trimToCount();

    void entryRemoved(boolean evicted, String key, String oldValue, String newValue);
}
