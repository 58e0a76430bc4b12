/*
 * Least-recently-used disk eviction policy, built by the disk factory for LRU, CUSTOM or a null
 * type, on the shared base that owns the store.
 */
package com.baidu.mobilecache.policy.weekout.disk;

import android.content.Context;

public class LruDiskImpl extends DiskWeedoutAbstractImpl {

    public LruDiskImpl(Context context, long maxSize, int maxCount) {
        super(context, maxSize, maxCount);
    }

    @Override
    public void trimToSize() {

    }

    @Override
    public void trimToCount() {

    }

    @Override
    public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {

    }
}
