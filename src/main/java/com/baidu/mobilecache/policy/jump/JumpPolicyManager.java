/*
 * Moves cache entries between the memory and disk tiers through the two weed-out policies it is
 * given, in reaction to hits and overflow events. Of the four hooks, only a disk hit does any
 * work: it puts the entry into the memory policy.
 */
package com.baidu.mobilecache.policy.jump;

import com.baidu.mobilecache.model.CacheEntry;
import com.baidu.mobilecache.policy.weekout.disk.IDiskWeedoutPolicy;
import com.baidu.mobilecache.policy.weekout.memory.IMemoryWeedoutPolicy;

/**
 * jump规则的具体实现
 */
public class JumpPolicyManager implements IJumpPolicy {
    /**
     * 内存中存储数据的引用
     */
    private IMemoryWeedoutPolicy iMemoryWeedoutPolicy;

    /**
     * 磁盘上缓存数据的引用
     */
    private IDiskWeedoutPolicy iDiskWeedoutPolicy;

    /**
     * Either policy may be null; the disk-hit handler checks the memory policy before using it.
     */
    public JumpPolicyManager(IMemoryWeedoutPolicy iMemoryWeedoutPolicy, IDiskWeedoutPolicy iDiskWeedoutPolicy) {
        this.iMemoryWeedoutPolicy = iMemoryWeedoutPolicy;
        this.iDiskWeedoutPolicy = iDiskWeedoutPolicy;
    }

    @Override
    public void handleMemoryHitLogic(CacheEntry cacheEntry) {
    }

    /**
     * 根据缓存数据在磁盘中命中，将缓存数据保存到内存中
     */
    @Override
    public void handleDiskHitLogic(CacheEntry cacheEntry) {
        // 判断因为缓存数据在内存中排序是命中后排序的，所以这个地方是否需要重新添加一下缓存数据到内存中。
        if (iMemoryWeedoutPolicy != null) {
            // The second argument to put is passed as null, so this write hands no callback to the
            // memory policy.
            iMemoryWeedoutPolicy.put(cacheEntry, null);
        }
    }

    @Override
    public void handleMemoryWeekoutLogic(CacheEntry cacheEntry) {

    }

    @Override
    public void handleDiskWeekoutLogic(CacheEntry cacheEntry) {

    }
}
