/*
 * Wraps Glide's DiskLruCache, keeping its open, lookup, edit and flush calls and turning its entry
 * files into streams. A read calls get and then Snapshot.getInputStream. A write calls edit, then
 * newOutputStream, writes and closes the stream, and ends with commit or abort.
 */
package com.baidu.poly.image.cache.disklrucache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The image disk cache's journaled LRU store, kept by Glide's DiskLruCache; this class gives it
 * the stream API the image cache reads and writes with.
 */
public final class DiskLruCache {
    private final com.bumptech.glide.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    /**
     * valueCount sets how many files each entry has, so stream indexes run from 0 to valueCount -
     * 1; maxSize is the byte limit beyond which the least recently used entries are removed.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /** The entry, or null when the key has no committed entry. */
    public Snapshot get(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Value value = cache.get(key);
        return value == null ? null : new Snapshot(value);
    }

    /** An editor, or null while another edit of the key is open. */
    public Editor edit(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public static final class Snapshot {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Value value;

        Snapshot(com.bumptech.glide.disklrucache.DiskLruCache.Value value) {
            this.value = value;
        }

        public InputStream getInputStream(int index) throws IOException {
            // Opens a new file stream on every call; the caller must close it.
            return new FileInputStream(value.getFile(index));
        }
    }

    public static final class Editor {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Editor editor;

        Editor(com.bumptech.glide.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // Writes the edit's file for that index; close the stream before commit so that every
            // byte is on disk.
            return new FileOutputStream(editor.getFile(index));
        }

        public void commit() throws IOException {
            // Commit makes the written files the entry that get returns; abort discards them and
            // keeps any earlier entry.
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
