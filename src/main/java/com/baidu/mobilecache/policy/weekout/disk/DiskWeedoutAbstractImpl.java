/*
 * Base for disk-backed eviction policies: each instance owns an IDbUtils store created from the
 * Android context, and put, get and remove forward to that store while holding the instance lock.
 * Subclasses supply the trimming and removal-hook logic. put calls trimToSize only when the store
 * reports that a trim is needed, while resize always calls it after updating the limits.
 */
package com.baidu.mobilecache.policy.weekout.disk;

import android.content.Context;

import com.baidu.mobilecache.model.CacheEntry;
import com.baidu.mobilecache.policy.store.DbUtilImpl;
import com.baidu.mobilecache.policy.store.GetCallback;
import com.baidu.mobilecache.policy.store.IDbUtils;
import com.baidu.mobilecache.policy.store.PutCallback;
import com.baidu.mobilecache.policy.store.RemoveCallback;

import java.util.Objects;

public abstract class DiskWeedoutAbstractImpl implements IDiskWeedoutPolicy {

    protected IDbUtils iDbUtils;
    private long maxSize;
    private int maxCount;

    public DiskWeedoutAbstractImpl(Context context, long maxSize, int maxCount) {
        // Only maxSize is validated; maxCount is stored as given, including zero or negative
        // values.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        this.maxCount = maxCount;

        iDbUtils = new DbUtilImpl(context);
    }

    @Override
    public void put(CacheEntry cacheEntry, PutCallback callback) {
        // An entry is skipped silently when it is null or when both its key and value are null; an
        // entry with just one null part is still forwarded.
        if (cacheEntry == null || (cacheEntry.getKey() == null && cacheEntry.getValue() == null)) {
            return ;
        }

        synchronized (this) {
            iDbUtils.put(cacheEntry, callback);
        }

        //判断是否需要剪枝
        if (iDbUtils.needTrim()) {
            // Trimming runs outside the lock, after the write has been handed to the store.
            trimToSize();
        }
    }

    @Override
    public void get(String key, GetCallback callback) {
        Objects.requireNonNull(key, "key == null");
        synchronized (this) {
            iDbUtils.get(key, callback);
        }
    }

    @Override
    public void remove(String key, RemoveCallback callback) {
        Objects.requireNonNull(key, "key == null");

        synchronized (this) {
            iDbUtils.remove(key, callback);
        }
    }

    @Override
    public void updateDiskHitCount(CacheEntry entry) {
        // Unlike the other store calls, this one is not made under the instance lock.
        iDbUtils.updateHitCount(entry);
    }

    @Override
    public void resize(long maxSize, int maxCount) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        synchronized (this) {
            this.maxSize = maxSize;
            this.maxCount = maxCount;
        }
        // Trimming runs after the lock is released, even when the new limits are larger than
        // before.
        trimToSize();
    }
}
