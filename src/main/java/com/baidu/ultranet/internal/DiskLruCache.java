/*
 * Keeps a cache where each key's value lives in a file named by the key inside one directory. A
 * LinkedHashMap in access order lists entries least recently used first, and size keeps the
 * running byte total. put writes the file and then drops the eldest entries until the total fits
 * maxSize. Public methods lock the cache, and the snapshot iterator takes the same lock for each
 * step and stops once the cache is closed. close only marks the cache closed; the files stay on
 * disk.
 */
package com.baidu.ultranet.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.BufferedSource;
import okio.Okio;
import java.util.NoSuchElementException;

/**
 * Entries in files of one directory, least recently used first, trimmed to a byte budget.
 */
public final class DiskLruCache {

    private final File directory;
    /**
     * The byte budget that trimToSize enforces after each put.
     */
    private final long maxSize;
    /**
     * The total of entry file lengths: it starts from the files found on disk, grows by the
     * value's length in put and shrinks by the file's length in remove.
     */
    private long size;
    /**
     * The access-order flag makes get and put move an entry to the end, so the first entry is
     * always the least recently used one.
     */
    final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);
    /**
     * Set by close and checked by every public operation and by SnapshotIterator.hasNext.
     */
    boolean closed;

    public DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
        // Every file already in the directory becomes an entry named after the file, in listing
        // order; listFiles gives null when the directory can't be read, which leaves the cache
        // empty. The total is not trimmed here, so it may exceed maxSize until the next put.
        directory.mkdirs();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                Entry entry = new Entry(file.getName());
                lruEntries.put(entry.key, entry);
                size += file.length();
            }
        }
    }

    public synchronized Snapshot get(String key) {
        checkNotClosed();
        // The lookup counts as a use even when the snapshot is null because the file is gone; the
        // entry stays in the map.
        Entry entry = lruEntries.get(key);
        return entry == null ? null : entry.snapshot();
    }

    /**
     * Stores the value under the key, replacing what was there, then trims to the budget.
     */
    public synchronized void put(String key, byte[] value) throws IOException {
        checkNotClosed();
        // The old entry is removed first, so its bytes leave size and the new entry goes to the
        // end as the most recently used one.
        remove(key);
        Entry entry = new Entry(key);
        FileOutputStream out = new FileOutputStream(entry.file());
        try {
            out.write(value);
        } finally {
            out.close();
        }
        // The entry is added only after the write succeeds; a failed write throws before the map
        // or size changes.
        lruEntries.put(key, entry);
        size += value.length;
        // A value bigger than the budget does not stay: with maxSize 100 and a 150-byte put,
        // entries are removed eldest first until the map is empty, including the new one.
        trimToSize();
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.remove(key);
        if (entry == null) {
            return false;
        }
        // The length is read before deleting, because afterwards it would read as 0; a file that
        // is already gone counts as removed without error.
        size -= entry.file().length();
        if (!entry.file().delete() && entry.file().exists()) {
            // When the delete fails the entry has already left the map and size, and the exception
            // reports the file.
            throw new IOException("failed to delete " + entry.file());
        }
        return true;
    }

    public synchronized long size() {
        return size;
    }

    /**
     * The snapshots of all entries, least recently used first; remove() on the iterator removes
     * the entry of the snapshot it returned last.
     */
    public synchronized Iterator<Snapshot> snapshots() {
        checkNotClosed();
        SnapshotIterator iterator = new SnapshotIterator();
        iterator.cache = this;
        // The iterator walks a copy of the entries, so removals through the iterator or by
        // trimming do not disturb the walk.
        iterator.delegate = new java.util.ArrayList<Entry>(lruEntries.values()).iterator();
        return iterator;
    }

    public synchronized void close() {
        closed = true;
    }

    private void trimToSize() throws IOException {
        // The eldest entry is removed until the total fits; the empty check ends the loop even
        // when size cannot reach the budget.
        while (size > maxSize && !lruEntries.isEmpty()) {
            Map.Entry<String, Entry> eldest = lruEntries.entrySet().iterator().next();
            remove(eldest.getKey());
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * An inner class so that file() can reach the cache's directory; an entry keeps only its key.
     */
    final class Entry {
        final String key;

        Entry(String key) {
            this.key = key;
        }

        File file() {
            return new File(directory, key);
        }

        /**
         * A readable view of the entry, or null when its file is gone.
         */
        Snapshot snapshot() {
            File file = file();
            // The snapshot is null when the file no longer exists, so callers get null rather than
            // a dead file.
            return file.exists() ? new Snapshot(key, file) : null;
        }
    }

    public static final class Snapshot {
        final String key;
        private final File file;

        Snapshot(String key, File file) {
            this.key = key;
            this.file = file;
        }

        public String key() {
            return key;
        }

        /**
         * Each call opens a new stream on the file, which the caller must close; a file removed
         * since the snapshot was taken makes Okio.source throw FileNotFoundException.
         */
        public BufferedSource source() throws IOException {
            return Okio.buffer(Okio.source(file));
        }
    }

    /**
     * Iterates cache snapshots, skipping entries whose snapshot is null.
     */
    static class SnapshotIterator implements Iterator<Snapshot> {

      /**
       * The copied entry list, set by snapshots() together with cache.
       */
      Iterator<DiskLruCache.Entry> delegate;

      /**
       * The snapshot returned by the last next, and the one that remove() deletes; null after a
       * remove.
       */
      Snapshot lastSnapshot;

      /**
       * A snapshot found by hasNext and not yet returned.
       */
      Snapshot pendingSnapshot;

      DiskLruCache cache;

      @Override
      public boolean hasNext() {
        // A snapshot fetched by an earlier hasNext is kept, so repeated hasNext calls skip no entries.
        if (pendingSnapshot != null) {
          return true;
        }

        // Entries are read under the cache lock, and iteration ends once the cache is closed.
        synchronized (cache) {
          if (cache.closed) {
            return false;
          }

          // Entries whose file has vanished are skipped, so only entries that still have a file
          // are returned.
          while (delegate.hasNext()) {
            Snapshot snapshot = delegate.next().snapshot();
            if (snapshot != null) {
              pendingSnapshot = snapshot;
              return true;
            }
          }
        }

        return false;
      }

      @Override
      public Snapshot next() {
        return nextSnapshot();
      }

      public Snapshot nextSnapshot() {
        // next works without a prior hasNext because it calls hasNext itself; when nothing is left
        // it throws NoSuchElementException.
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        lastSnapshot = pendingSnapshot;
        pendingSnapshot = null;
        return lastSnapshot;
      }

      /**
       * Allowed once per next. IOException is ignored, and lastSnapshot is cleared either way.
       */
      @Override public void remove() {
        if (lastSnapshot == null) {
          throw new IllegalStateException("remove() before next()");
        }
        try {
          // The cache is removed from by key, so the copied list is left alone; if the cache is
          // closed, checkNotClosed throws IllegalStateException, which is not caught here, but
          // lastSnapshot is still cleared.
          cache.remove(lastSnapshot.key);
        } catch (IOException ignored) {
        } finally {
          lastSnapshot = null;
        }
      }
    }
}
