package com.baidu.mobilecache.policy.jump;

import com.baidu.mobilecache.model.CacheEntry;

/**
 * 缓存体积溢出后，缓存数据跳转规则
 */
public interface IJumpPolicy {

    /**
     * 处理缓存内容在内存命中后磁盘操作
     */
    void handleMemoryHitLogic(CacheEntry cacheEntry);

    /**
     * 处理缓存内容在磁盘命中后内存操作
     */
    void handleDiskHitLogic(CacheEntry cacheEntry);

    /**
     * 处理内存缓存溢出逻辑
     */
    void handleMemoryWeekoutLogic(CacheEntry cacheEntry);

    /**
     * 处理磁盘缓存溢出逻辑
     */
    void handleDiskWeekoutLogic(CacheEntry cacheEntry);
}
