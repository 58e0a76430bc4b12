/*
 * Contract for the DB store: trims by several eviction orders, put, get and remove that report
 * through callbacks, hit-count updates and a trim check.
 */
package com.baidu.mobilecache.policy.store;

import com.baidu.mobilecache.model.CacheEntry;

/**
 * DB缓存数据处理接口
 */
public interface IDbUtils {

    void trimToSizeLru();

    void trimToSizeFifo();

    void trimToSizeLfu();

    void trimToSizeCustom();

    void put(CacheEntry cacheEntry, PutCallback callback);

    void get(String key, GetCallback callback);

    void remove(String key, RemoveCallback callback);

    void updateHitCount(CacheEntry cacheEntry);

    boolean needTrim();
}
