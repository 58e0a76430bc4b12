/*
 * Keeps cache entries in an access-ordered LinkedHashMap and evicts the least recently used ones
 * once the summed memory size exceeds maxSize or the entry count exceeds count. put, get and
 * remove update the map and the running size under the instance lock; put then calls trimToSize
 * and trimToCount, which each remove the eldest map entry in a loop until their limit holds.
 * Removal hooks run outside the lock.
 */
package com.baidu.mobilecache.policy.weekout.memory;

import com.baidu.mobilecache.model.CacheEntry;
import com.baidu.mobilecache.policy.store.GetCallback;
import com.baidu.mobilecache.policy.store.PutCallback;
import com.baidu.mobilecache.policy.store.RemoveCallback;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class LruMemoryImpl implements IMemoryWeedoutPolicy{

    private long maxSize;
    /**
     * Running total of sizeOf over every entry in map; the trim loops check that it is never
     * negative and is zero when the map is empty.
     */
    private long size;
    /**
     * Maximum number of entries kept; trimToCount evicts while the map holds more.
     */
    private int count;

    private final LinkedHashMap<String, CacheEntry> map;

    /**
     * Statistics counters, changed only while holding the instance lock.
     */
    private int putCount;
    private int createCount;
    private int evictionCount;
    private int hitCount;
    private int missCount;

    public LruMemoryImpl(long maxSize, int count) {
        if (maxSize <= 0  || count <= 0) {
            throw new IllegalArgumentException("maxSize <= 0 || count <= 0");
        }
        this.maxSize = maxSize;
        this.count = count;
        // The true access-order flag makes get and put move a key to the tail, so the iterator's
        // first entry is the least recently used one.
        this.map = new LinkedHashMap<String, CacheEntry>(0, 0.75f, true);

    }

    @Override
    public void resize(long maxSize, int count) {
        // The new bounds take effect at the next put, which runs both trim loops.
        this.maxSize = maxSize;
        this.count = count;
    }

    @Override
    public void put(CacheEntry cacheEntry, PutCallback callback) {
        Objects.requireNonNull(cacheEntry, "CacheEntry == null");

        if (cacheEntry.getKey() == null || cacheEntry.getValue() == null) {
            throw new NullPointerException("key == null || value == null");
        }

        CacheEntry previous = null;
        synchronized (this) {
            putCount ++;
            // The new entry's size is added before the map put and the replaced entry's size
            // subtracted after, so replacing a key nets the difference: an entry of 300 replacing
            // one of 100 raises size by 200.
            size += safeSizeOf(cacheEntry.getKey(), cacheEntry);
            previous = map.put(cacheEntry.getKey(), cacheEntry);
            if (previous != null) {
                size -= safeSizeOf(cacheEntry.getKey(), previous);
            }
        }

        if (previous != null) {
            // evicted is false because the entry was replaced rather than trimmed; the hook runs
            // after the lock is released.
            entryRemoved(false, cacheEntry.getKey(), previous.getValue(), cacheEntry.getValue());
        }

        //每添加一个后，出发剪枝逻辑，判断是否要剪枝
        trimToSize();
        trimToCount();

        if (callback != null) {
            // The callback fires after both trims, so an entry larger than maxSize has already
            // been evicted by this point, yet onSuccess is still called.
            callback.onSuccess();
        }
    }

    @Override
    public void get(String key, GetCallback callback) {
        Objects.requireNonNull(key, "key == null");

        synchronized (this) {
            CacheEntry cacheEntry = map.get(key);
            if (cacheEntry != null) {
                //改变位置
                hitCount++;
                if (callback != null) {
                    // Callbacks run while the lock is held, so a callback that blocks holds up
                    // every other call on this instance.
                    callback.onSuccess(cacheEntry);
                }

                return;
            }

            missCount++;
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    @Override
    public void remove(String key, RemoveCallback callback) {
        Objects.requireNonNull(key, "key == null");

        CacheEntry previous = null;
        synchronized (this) {
            previous = map.remove(key);
            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }

        if (previous != null) {
            entryRemoved(false, key, previous.getValue(), null);
        }

        // A missing key leaves size unchanged and skips the hook, but onSuccess is still called.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void trimToSize() {
        while (true) {
            String key;
            CacheEntry value;
            synchronized (this) {
                // A negative total, or a non-zero total on an empty map, signals that the sizes
                // added and subtracted for entries did not match.
                if (size < 0 || (map.isEmpty() && size != 0L)) {
                    throw new IllegalStateException(getClass().getName() + ".sizeOf() is reporting inconsistent results!");
                }

                if (size <= maxSize) {
                    break;
                }

                // The iterator's first entry is the least recently accessed one, so it is the one
                // evicted.
                Map.Entry<String, CacheEntry> toEvict = map.entrySet().iterator().next();
                if (toEvict == null) {
                    break;
                }

                key = toEvict.getKey();
                value = toEvict.getValue();
                map.remove(key);
                size -= safeSizeOf(key, value);
                evictionCount++;
            }

            // The hook runs after the lock is released, with evicted set to true; the loop then
            // rechecks the limit.
            entryRemoved(true, key, value.getValue(), null);
        }
    }

    @Override
    public void trimToCount() {
        while (true) {
            String key;
            CacheEntry value;
            synchronized (this) {
                if (size < 0 || (map.isEmpty() && size != 0L)) {
                    throw new IllegalStateException(getClass().getName() + ".sizeOf() is reporting inconsistent results!");
                }

                // Example: with count 2, a third put leaves three entries, so one pass evicts the
                // eldest and the next pass breaks.
                if (map.size() <= count) {
                    break;
                }

                Map.Entry<String, CacheEntry> toEvict = map.entrySet().iterator().next();
                if (toEvict == null) {
                    break;
                }

                key = toEvict.getKey();
                value = toEvict.getValue();
                map.remove(key);
                size -= safeSizeOf(key, value);
                evictionCount++;
            }

            entryRemoved(true, key, value.getValue(), null);
        }
    }

    /**
     * Rejects negative sizes so that size is only ever adjusted by non-negative amounts.
     */
    private long safeSizeOf(String key, CacheEntry value) {
        long result = sizeOf(key, value);
        if (result < 0) {
            throw new IllegalStateException("Negative size: " + key + "=" + value);
        }
        return result;
    }

    /**
     * Subclasses may override this to measure entries differently; an entry must report the same
     * value when added and when removed, or size drifts and the trim loops' consistency check can
     * throw.
     */
    protected long sizeOf(String key, CacheEntry value) {
        return value.getMemorySize();
    }

    @Override
    public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {

    }

    protected CacheEntry create(String key) {
        return null;
    }
}
