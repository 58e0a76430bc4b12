package com.baidu.mobilecache.policy.jump;

import com.baidu.mobilecache.model.CacheEntry;

/**
 * 跳转工具类
 */
public interface IJumpUtils {

    /**
     * 保存缓存数据到磁盘
     */
    boolean saveCacheToDisk(CacheEntry cacheEntry);

    /**
     * 删除磁盘缓存数据
     */
    boolean removeCacheFromDisk(CacheEntry cacheEntry);

    /**
     * 删除内存缓存数据
     */
    boolean removeCacheFromMemory(CacheEntry cacheEntry);

    /**
     * 保存缓存数据到内存中
     */
    boolean saveCacheToMemory(CacheEntry cacheEntry);
}
