/*
 * Jump helper that saves or removes a cache entry on disk or in memory, holding the disk weed-out
 * policy it is given.
 */
package com.baidu.mobilecache.policy.jump;

import com.baidu.mobilecache.model.CacheEntry;
import com.baidu.mobilecache.policy.weekout.disk.IDiskWeedoutPolicy;

public class JumpUtilsImpl implements IJumpUtils {

    private IDiskWeedoutPolicy iDiskWeedoutPolicy;

    public JumpUtilsImpl(IDiskWeedoutPolicy iDiskWeedoutPolicy) {
        this.iDiskWeedoutPolicy = iDiskWeedoutPolicy;
    }

    @Override
    public boolean saveCacheToDisk(CacheEntry cacheEntry) {

        // A null entry skips this step, and every path returns false.
        if (cacheEntry != null) {
            int cost = cacheEntry.getValue().getBytes().length;
        }
        return false;
    }

    @Override
    public boolean removeCacheFromDisk(CacheEntry cacheEntry) {
        return false;
    }

    @Override
    public boolean removeCacheFromMemory(CacheEntry cacheEntry) {
        return false;
    }

    @Override
    public boolean saveCacheToMemory(CacheEntry cacheEntry) {
        return false;
    }
}
