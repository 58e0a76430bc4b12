/*
 * Extends the eviction contract with a call that records a disk hit for an entry.
 */
package com.baidu.mobilecache.policy.weekout.disk;

import com.baidu.mobilecache.model.CacheEntry;
import com.baidu.mobilecache.policy.weekout.IWeekoutPolicy;

public interface IDiskWeedoutPolicy extends IWeekoutPolicy {
    void updateDiskHitCount(CacheEntry entry);
}
