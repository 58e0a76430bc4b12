/*
 * Trims the cache database by least-recent use: the given list is ignored, and deleteByLRUSync
 * receives the size limit fixed at construction.
 */
package com.baidu.mobilecache.db;

import com.baidu.mobilecache.model.CacheEntry;

import java.util.List;

/**
 * @Description: db 按照 LRU 算法剔除
 */
public class LRUTrimImp extends BaseDbTrim {
    private long maxSize;

    public LRUTrimImp(long maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean onTrimInBackGround(List<CacheEntry> list) {
        return CacheDbEngine.getInstance().deleteByLRUSync(maxSize);
    }
}
