package com.baidu.mobilecache.db;

import com.baidu.mobilecache.model.CacheEntry;

import java.util.List;

/**
 * Abstract trimming context. Subclasses decide which entries to trim.
 */

public abstract class BaseDbTrim {

    public abstract boolean onTrimInBackGround(List<CacheEntry> needTrimList);

    /**
     * Removal is queued as a background task with no callback, so its outcome is not reported
     * here.
     */
    public void delete(CacheEntry model) {
        CacheDbEngine.getInstance().delete(model, null);
    }
}
