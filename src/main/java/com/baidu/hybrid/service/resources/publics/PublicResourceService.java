/*
 * Cache service for shared resources, built on BasicResourceService. initDatabase checks the index
 * table named cacheName and recreates it when needed. initDiskCache opens a 50 MB DiskImageCache
 * in a folder of the same name under the app cache dir and wraps it in FilesByKey.
 * compCacheInputStream hands each request a PublicResourceInputStream. Because the files go
 * through the image cache's store, each request is rebuilt as a CompCacheRequest with the same
 * URL, cache URL and MIME type.
 */
package com.baidu.hybrid.service.resources.publics;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.hybrid.service.resources.BasicResourceService;
import com.baidu.hybrid.service.resources.DiskCache;
import com.baidu.hybrid.service.resources.imagecache.CompCacheRequest;
import com.baidu.hybrid.service.resources.imagecache.DiskImageCache;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.io.FileInputStream;

/**
 * Cache of the shared resources of component pages. Its index table is named cacheName, with the
 * same K, E, T columns as the image cache, and its files live in the app's cache folder.
 */
public class PublicResourceService extends BasicResourceService<PublicResourceRequest> {

    private static final String TAG = PublicResourceService.class.getSimpleName();

    public PublicResourceService(Context context, SQLiteDatabase database, String cacheName, int cacheSize) {
        super(context, database, cacheName, cacheSize);
    }

    /**
     * A table without the T column is dropped and made again; the cached entries are then lost,
     * which only costs a reload.
     */
    @Override
    protected void initDatabase() {
        Cursor c = null;
        try {
            // Looks the table up in sqlite_master, with the name bound as a parameter, unlike the
            // statements below that splice cacheName into the SQL text.
            c = database.rawQuery("select * from sqlite_master where type=? and name=?", new String[]{"table", cacheName});
            boolean existTable = c != null && c.moveToFirst();
            // Closed here because c is reassigned for the column check that follows.
            if (c != null) {
                c.close();
            }
            if (existTable) {
                c = database.rawQuery("select * from " + cacheName + " limit 1", new String[0]);
                // Reading at most one row still gives the column set, even for an empty table; a
                // table without the T column is dropped.
                if (c == null || c.getColumnIndex("T") < 0) {
                    database.execSQL(String.format("DROP TABLE IF EXISTS %1$s;", cacheName));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "---initCacheTable---" + e.getMessage());
            // Any failure during the check drops the table as well, so the CREATE below builds it
            // fresh.
            database.execSQL(String.format("DROP TABLE IF EXISTS %1$s;", cacheName));
        } finally {
            // Closes the second cursor, or the first one if the exception came before its close.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        // Runs in every case: it creates the table when it was dropped or never existed, and
        // leaves a table that has T as it is.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + cacheName + " (" + "K TEXT PRIMARY KEY, E INT8, T INT8);");
    }

    @Override
    protected void initDiskCache() {
        DiskCache<PublicResourceRequest> disk = null;
        try {
            String dir = new File(context.getCacheDir(), cacheName).getAbsolutePath();
            if (!TextUtils.isEmpty(dir)) {
                // The size cap is fixed here at 50 * 1024 * 1024 bytes; this method does not use
                // the cacheSize passed to the constructor.
                DiskImageCache files = DiskImageCache.open(dir, 50 * 1024 * 1024);
                if (files != null) {
                    disk = new FilesByKey(files);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // Stays null when the folder or the cache can't be opened; the field is assigned either
        // way.
        this.diskLruCache = disk;
    }

    @Override
    public PublicResourceInputStream compCacheInputStream(PublicResourceRequest request) {
        return new PublicResourceInputStream(this, request);
    }

    /**
     * Keeps the files in a DiskImageCache, which stores by cache key only; each request is handed
     * to it under the same key.
     */
    private static class FilesByKey implements DiskCache<PublicResourceRequest> {

        private final DiskImageCache files;

        FilesByKey(DiskImageCache files) {
            this.files = files;
        }

        /**
         * Headers are dropped and only the URL, cache URL and MIME type carry over, so the disk
         * key follows what CompCacheRequest derives from those three.
         */
        private static CompCacheRequest byKey(PublicResourceRequest request) {
            return request == null ? null
                    : new CompCacheRequest(request.url(), request.getCacheUrl(), request.getMimeType(), null);
        }

        @Override
        public FileInputStream get(PublicResourceRequest key) {
            return files.get(byKey(key));
        }

        @Override
        public long size(boolean force) {
            return files.size(force);
        }

        @Override
        public void put(PublicResourceRequest key, byte[] buffer) {
            files.put(byKey(key), buffer);
        }

        @Override
        public void remove(String key) {
            // String keys are passed through unchanged, since they are already cache keys.
            files.remove(key);
        }

        @Override
        public void removeAll() {
            files.removeAll();
        }

        @Override
        public boolean isMax() {
            return files.isMax();
        }
    }
}
