/*
 * Keeps image bytes as one file per cache key, named key.0, inside a single directory for
 * CompCacheRequest entries. put writes through a temporary file and renames it, while get opens
 * the finished file. size and isMax total the directory's file lengths against a byte limit.
 * Failures are logged and turn into null, zero or a no-op rather than exceptions.
 */
package com.baidu.hybrid.service.resources.imagecache;

import android.text.TextUtils;

import com.baidu.hybrid.service.resources.DiskCache;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DiskImageCache implements DiskCache<CompCacheRequest> {
    private static final String TAG = DiskImageCache.class.getSimpleName();
    private String directory;
    private long maxSize;
    /**
     * -1 means not yet measured; size(false) returns this cached total, and neither put nor remove
     * updates it.
     */
    private long sizeCache = -1;
    private static final String SUFFIX = "%1$s/%2$s.0";

    /**
     * Returns null when the path exists but isn't a directory, so callers must handle a missing
     * disk cache.
     */
    public static DiskImageCache open(String directory, long maxSize) {
        try {
            return new DiskImageCache(directory, maxSize);
        } catch (Exception e) {
            Log.e(TAG, "---open---" + e.getMessage());
        }
        return null;
    }

    private DiskImageCache(String directory, long maxSize) throws Exception {
        this.directory = directory;
        this.maxSize = maxSize;

        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        } else if (!dir.isDirectory()) {
            throw new Exception(directory + " is not a directory");
        }
    }

    @Override
    public FileInputStream get(CompCacheRequest key) {
        String uri = key != null ? key.getCacheKey() : null;
        try {
            if (!TextUtils.isEmpty(uri) && key != null) {
                if (!TextUtils.isEmpty(uri)) {
                    // For example, key "abc" in "/c/img" reads "/c/img/abc.0".
                    String path = String.format(SUFFIX, directory, uri);
                    File file = new File(path);
                    if (file.exists()) {
                        return new FileInputStream(file);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "---get---" + e.getMessage());
        }
        return null;
    }

    @Override
    public long size(boolean force) {
        // A stale total may be returned unless force is true.
        if (!force && sizeCache >= 0) return sizeCache;

        try {
            File dir = new File(directory);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                sizeCache = 0;
                for (File file : files) {
                    // Counts every file in the directory, including leftover .tmp files from put.
                    sizeCache += file.length();
                }
                return sizeCache;
            }
        } catch (Exception e) {
            Log.e(TAG, "---size---" + e.getMessage());
        }
        return 0;
    }

    @Override
    public void put(CompCacheRequest key, byte[] buffer) {
        String uri = key != null ? key.getCacheKey() : null;
        if (!TextUtils.isEmpty(uri)) {
            FileOutputStream outputStream = null;
            try {
                File dir = new File(directory);
                if (dir.exists() && dir.isDirectory()) {
                    // Writing to key.tmp first means get never opens a half-written key.0; the old
                    // file is deleted before the rename replaces it.
                    File tmp = new File(dir, uri + ".tmp");
                    if (tmp.exists()) tmp.delete();
                    outputStream = new FileOutputStream(tmp);
                    outputStream.write(buffer);
                    outputStream.flush();
                    File file = new File(String.format(SUFFIX, directory, uri));
                    if (file.exists()) {
                        file.delete();
                    }
                    tmp.renameTo(file);
                }
            } catch (Exception e) {
                Log.e(TAG, "---put---" + uri + "---" + e.getMessage());
            } finally {
                StreamUtils.closeQuietly(outputStream);
            }
        }
    }

    @Override
    public void remove(String uri) {
        try {
            String path = String.format(SUFFIX, directory, uri);
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Log.e(TAG, "---remove---" + uri + "---" + e.getMessage());
        }
    }

    @Override
    public void removeAll() {
        try {
            File dir = new File(directory);
            if (dir.exists() && dir.isDirectory()) {
                for (File file : dir.listFiles()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "---removeAll---" + e.getMessage());
        }
    }

    @Override
    public boolean isMax() {
        // Always rescans the directory, so it also refreshes the size cache.
        return size(true) > maxSize;
    }
}
