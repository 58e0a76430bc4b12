/*
 * Contract for the disk file store; unlike IDbUtils, get and remove return the entry directly
 * instead of using callbacks.
 */
package com.baidu.mobilecache.policy.store;

import com.baidu.mobilecache.model.CacheEntry;

/**
 * 磁盘上缓存数据处理接口
 */
public interface IFileUtils {

    void trimToSizeLru();

    void trimToSizeFifo();

    void trimToSizeLfu();

    void trimToSizeCustom();

    void put(CacheEntry cacheEntry);

    CacheEntry get(String key);

    CacheEntry remove(String key);

    boolean needTrim();
}
