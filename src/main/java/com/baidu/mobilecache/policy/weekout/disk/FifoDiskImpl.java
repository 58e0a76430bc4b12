/*
 * First-in-first-out disk eviction policy, built by the disk factory on the shared base that owns
 * the store, the locking and the limits.
 */
package com.baidu.mobilecache.policy.weekout.disk;

import android.content.Context;

public class FifoDiskImpl extends DiskWeedoutAbstractImpl {

    public FifoDiskImpl(Context context, long maxSize, int maxCount) {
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
