/*
 * Size-bounded map cache with optional expiry. Each value is wrapped in a VCont that records its
 * size and its node in two lists: accessList orders keys by last read or write, and writeList by
 * last write, newest first in both. put and remove keep the map, both lists and cacheSize in step,
 * while get moves only the access node, so reads refresh LRU order but not expiry. evictExpired
 * drops entries from the writeList tail once older than lifetime, and trimToFraction drops from
 * the accessList tail when cacheSize reaches maxSize. The key, entry and value views walk
 * writeList, newest write first.
 */
package com.baidu.tuan.core.util;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MemCache<K, V> implements java.util.Map<K, V> {

    /**
     * Per-key record: accessNode and writeNode point at this key's nodes so they can be unlinked
     * in constant time, and readCount counts successful gets.
     */
    protected static class VCont<K, V> {
        public V object;
        public int size;
        public LinkedListNode<K> accessNode;
        public LinkedListNode<K> writeNode;
        public int readCount = 0;

        public VCont(V object, int size) {
            this.object = object;
            this.size = size;
        }
    }

    /**
     * Limit for cacheSize; when above 0 it also rejects any single value larger than half of it.
     */
    private int maxSize;
    /**
     * Sum of sizeOf over stored values; with the default sizeOf of 1 it equals the entry count.
     */
    private int cacheSize;
    /**
     * Milliseconds an entry lives after its last put; 0 or less disables expiry.
     */
    private long lifetime;

    protected Map<K, VCont<K, V>> map;
    protected LinkedList<K> accessList;
    protected LinkedList<K> writeList;

    /**
     * Updated inside synchronized get; volatile so the getters can read them without the lock.
     */
    private volatile long hits;
    private volatile long misses;

    private MemCache<K, V>.KeySet keySetView = new KeySet();
    private MemCache<K, V>.EntrySet entrySetView = new EntrySet();
    private MemCache<K, V>.ValueCollection valuesView = new ValueCollection();

    @Override
    public synchronized V put(K key, V object) {
        // The size is measured once here and stored in the VCont, so a later removal subtracts
        // exactly what was added.
        int objectSize = sizeOf(object);

        // A value that is too large is not stored, and any current entry for the key is dropped,
        // with its old value returned. E.g. maxSize 10 and a size of 6: 6 > 5, so nothing is kept.
        // maxSize 0 or less skips this check.
        if (maxSize > 0 && objectSize > (maxSize / 2)) {
            return remove(key);
        }

        VCont<K, V> newVCont = new VCont<K, V>(object, objectSize);
        VCont<K, V> oldVCont = map.put(key, newVCont);

        LinkedListNode<K> accessNode = null, writeNode = null;
        // The old nodes are unlinked here and reused for the new entry below; moveToFront requires
        // them to be unlinked first.
        if (oldVCont != null) {
            accessNode = oldVCont.accessNode;
            accessNode.remove();
            oldVCont.accessNode = null;

            writeNode = oldVCont.writeNode;
            writeNode.remove();
            oldVCont.writeNode = null;

            cacheSize -= oldVCont.size;
        }

        cacheSize += objectSize;
        // Both nodes get the same time, so expiry counts from this put.
        long currentTime = System.currentTimeMillis();

        if (accessNode == null) {
            accessNode = accessList.addFirst(key);
        } else {
            accessNode.object = key;
            accessNode = accessList.moveToFront(accessNode);
        }
        accessNode.time = currentTime;
        newVCont.accessNode = accessNode;

        if (writeNode == null) {
            writeNode = writeList.addFirst(key);
        } else {
            writeNode.object = key;
            writeNode = writeList.moveToFront(writeNode);
        }
        writeNode.time = currentTime;
        newVCont.writeNode = writeNode;

        // A zero-size value cannot raise cacheSize, so trimming is skipped for it.
        if (objectSize > 0) {
            trimToDefault();
        }
        return oldVCont != null ? oldVCont.object : null;
    }

    @Override
    public synchronized V get(Object key) {
        // Expired entries are purged first, so an expired key counts as a miss.
        evictExpired();
        VCont<K, V> vCont = map.get(key);
        if (vCont == null) {
            misses++;
            return null;
        } else {
            hits++;
            vCont.readCount++;
            vCont.accessNode.time = System.currentTimeMillis();
            // moveToFront does not unlink, so the node is removed from its old place first. Only
            // accessList changes; writeList, and so the expiry time, stays as set by the last put.
            vCont.accessNode.remove();
            accessList.moveToFront(vCont.accessNode);
            return vCont.object;
        }
    }

    @Override
    public synchronized V remove(Object key) {
        // Unlinks both nodes and subtracts the stored size; a missing key returns null and changes
        // nothing.
        VCont<K, V> vCont = map.remove(key);
        if (vCont == null) {
            return null;
        }
        vCont.accessNode.remove();
        vCont.accessNode = null;
        vCont.writeNode.remove();
        vCont.writeNode = null;
        cacheSize -= vCont.size;
        return vCont.object;
    }

    @Override
    public synchronized void clear() {
        // Keys are copied to an array first because remove changes the map during the loop; the
        // clears after it reset any leftover state.
        Object[] keys = map.keySet().toArray();
        for (Object key : keys) {
            remove(key);
        }
        map.clear();
        accessList.clear();
        writeList.clear();
        cacheSize = 0;
    }

    @Override
    public int size() {
        // Like isEmpty, containsKey and the view getters, this purges expired entries before
        // answering.
        evictExpired();
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        evictExpired();
        return map.isEmpty();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        evictExpired();
        return entrySetView;
    }

    @Override
    public Set<K> keySet() {
        evictExpired();
        return keySetView;
    }

    @Override
    public Collection<V> values() {
        evictExpired();
        return valuesView;
    }

    @Override
    public boolean containsKey(Object key) {
        evictExpired();
        return map.containsKey(key);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> source) {
        // Each entry goes through put, so the oversize rule and trimming apply per entry.
        for (Entry<? extends K, ? extends V> data : source.entrySet()) {
            put(data.getKey(), data.getValue());
        }
    }

    /**
     * 检测是否存在一个value，值为给定参数的值，与containsKey的区别在于不需要key
     */
    @Override
    public synchronized boolean containsValue(Object value) {
        // Walks the value view in write order; a non-null argument decides each match through its
        // own equals.
        evictExpired();
        if (value == null) {
            for (V eachValue : values()) {
                if (eachValue == null) {
                    return true;
                }
            }
            return false;
        } else {
            for (V eachValue : values()) {
                if (value.equals(eachValue)) {
                    return true;
                }
            }
            return false;
        }
    }

    public long getHits() {
        return hits;
    }

    public long getMisses() {
        return misses;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public long getLifetime() {
        return lifetime;
    }

    protected void evictExpired() {
        if (lifetime <= 0) {
            return;
        }

        long expireTime = System.currentTimeMillis() - lifetime;

        LinkedListNode<K> accessNode = writeList.getLastNode();
        // The writeList tail is the oldest write, so the loop stops at the first entry still
        // within lifetime, and remove keeps both lists and cacheSize consistent. E.g. lifetime
        // 60000 at time 100000 gives 40000: an entry written at 30000 goes, one written at 50000
        // stops the loop.
        while (accessNode != null && expireTime > accessNode.time) {
            remove(accessNode.object);
            accessNode = writeList.getLastNode();
        }
    }

    protected void trimToDefault() {
        // Trimming to 85% rather than to the limit leaves room before the next trim, so trims
        // happen in batches rather than on every put.
        trimToFraction(0.85);
    }

    /**
     * Removes entries from the Least Recently Used end of the cache until the cache size is at most the given fraction
     * of the maximum size. This does nothing unless the current cache size has reached the maximum cache size.
     * 
     * 需要逐个remove，非常慢啊
     */
    protected void trimToFraction(double fraction) {
        // A negative maxSize disables size trimming.
        if (maxSize < 0) {
            return;
        }
        if (cacheSize >= maxSize) {
            // Expired entries are dropped first so they go before live ones. The local maxSize
            // shadows the field: with a field of 100 and fraction 0.85 it is 85, so once cacheSize
            // reaches 100, least recently used keys are removed until it is 85 or less.
            evictExpired();
            int maxSize = (int) (this.maxSize * fraction);
            while (cacheSize > maxSize) {
                K key = accessList.getLastNode().object;
                remove(key);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MemCache, ");
        sb.append("size=").append(getCacheSize()).append("/").append(getMaxSize());
        // size() purges expired entries, so printing the cache can remove entries.
        sb.append(", count=").append(size());
        sb.append(", lifetime=").append(getLifetime());
        sb.append(", hits=").append(getHits()).append(", missses=").append(getMisses());
        return sb.toString();
    }

    protected int sizeOf(Object value) {
        // A weight of 1 per value makes maxSize a count limit; overriding this lets maxSize bound
        // a summed weight instead.
        return 1;
    }

    /** 按写入顺序（最新在前）遍历条目的视图，不支持删除 **/
    private final class EntrySet extends AbstractSet<Entry<K, V>> {

        MemCache cache = MemCache.this;

        @Override
        public Iterator<Entry<K, V>> iterator() {
            return new Iterator<Entry<K, V>>() {

                // Keys come from writeList. hasNext fetches the next key under the cache lock and
                // holds it in nextKey, so repeated hasNext calls do not skip keys and next just
                // hands it over.
                final Iterator<K> keyIterator = cache.writeList.iterator();
                K nextKey;

                @Override
                public boolean hasNext() {
                    synchronized (cache) {
                        if (nextKey == null && keyIterator.hasNext()) {
                            nextKey = keyIterator.next();
                        }
                        return nextKey != null;
                    }
                }

                @Override
                public Entry<K, V> next() {
                    // retrieve copy of key
                    final K key;

                    key = nextKey;
                    nextKey = null;
                    if (key == null) {
                        return null;
                    }
                    return new Entry<K, V>() {
                        @Override
                        public K getKey() {
                            return key;
                        }

                        @Override
                        public V getValue() {
                            // Reads the map at call time, so a key removed since it was iterated
                            // gives null.
                            VCont<K, V> vCont = (VCont<K, V>) cache.map.get(key);
                            if (vCont == null) {
                                return null;
                            }
                            return vCont.object;
                        }

                        @Override
                        public V setValue(V object) {
                            VCont<K, V> vCont = (VCont<K, V>) cache.map.get(key);
                            if (vCont == null) {
                                return null;
                            }

                            V oldValue = vCont.object;

                            // Only the stored object changes: size, cacheSize, list positions and
                            // timestamps stay as at the last put. A removed key makes setValue
                            // return null without storing anything.
                            vCont.object = object;
                            return oldValue;
                        }
                    };
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }

        @Override
        public int size() {
            // Counts map entries as they are, without purging expired ones.
            return cache.map.size();
        }

    }

    /** 按写入顺序（最新在前）遍历键的视图，不支持删除 **/
    private final class KeySet extends AbstractSet<K> {

        MemCache cache = MemCache.this;

        @Override
        public Iterator<K> iterator() {
            return new Iterator<K>() {
                // Same prefetch scheme as the entry iterator: hasNext loads nextKey under the lock
                // and next hands it over.
                final Iterator<K> keyIterator = cache.writeList.iterator();
                K nextKey;

                @Override
                public boolean hasNext() {
                    synchronized (cache) {
                        if (nextKey == null && keyIterator.hasNext()) {
                            nextKey = keyIterator.next();
                        }
                        return nextKey != null;
                    }
                }

                @Override
                public K next() {
                    K key = nextKey;
                    nextKey = null;
                    return key;
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }

        @Override
        public int size() {
            return cache.map.size();
        }

    }

    /** 按写入顺序（最新在前）遍历值的视图，不支持删除 **/
    private final class ValueCollection extends AbstractCollection<V> {

        MemCache cache = MemCache.this;

        @Override
        public Iterator<V> iterator() {
            return new Iterator<V>() {

                final Iterator<K> keyIterator = cache.writeList.iterator();
                V nextValue;

                @Override
                public boolean hasNext() {
                    synchronized (cache) {
                        if (nextValue == null && keyIterator.hasNext()) {
                            // The value is looked up when hasNext runs; a key missing from the map
                            // yields null, and a null here ends the iteration.
                            VCont<K, V> vCont = (VCont<K, V>) cache.map.get(keyIterator.next());
                            nextValue = vCont == null ? null : vCont.object;
                        }
                        return nextValue != null;
                    }
                }

                @Override
                public V next() {
                    V value = nextValue;
                    nextValue = null;
                    return value;
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }

        @Override
        public int size() {
            return cache.map.size();
        }

    }

}
