/*
 * Sets up the image cache service on top of BasicResourceService: a SQLite index table named after
 * the cache, a disk store capped at 104857600 bytes, and a memory cache supplied from outside.
 * initDatabase upgrades an older table by adding column T, or drops the table if inspection fails,
 * then makes sure it exists with columns K, E and T. initDiskCache uses external storage when it
 * is mounted and the internal cache otherwise. compCacheInputStream creates the stream that reads
 * through this service.
 */
package com.baidu.hybrid.service.resources.imagecache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.hybrid.service.resources.BasicResourceService;
import com.baidu.hybrid.service.resources.MemoryCache;
import com.baidu.tuan.core.util.Log;

import java.io.File;

public class ImageCacheLruService extends BasicResourceService<CompCacheRequest> {
    private static final String TAG = ImageCacheLruService.class.getSimpleName();

    public ImageCacheLruService(Context context, SQLiteDatabase database, String cacheName, int cacheVersion) {
        super(context, database, cacheName, cacheVersion);
    }


    @Override
    protected void initDatabase() {
        Cursor c = null;
        try {
            StringBuilder buffer = new StringBuilder();

            //检查表是否存在
            String sql = "select * from sqlite_master where type=? and name=?";
            String[] selectionArgs = new String[]{"table", cacheName};
            // A row in sqlite_master with type table and this name means the table already exists.
            c = database.rawQuery(sql, selectionArgs);
            if (c != null) {
                boolean existTable = c.moveToFirst();
                c.close();
                //如果存在，检查表中的键是否有T列
                if (existTable) {
                    //先检查是否重复的列T
                    buffer.append("select * from ");
                    buffer.append(cacheName);
                    buffer.append(" limit 1");
                    // Only the column names are needed, so one row is enough.
                    c = database.rawQuery(buffer.toString(), new String[0]);
                    //T列是否存在
                    boolean tExist = c != null && c.getColumnIndex("T") >= 0;
                    //如果存在，不进行表升级
                    if (!tExist) {
                        buffer.delete(0, buffer.length());
                        buffer.append("alter table ");
                        buffer.append(cacheName);
                        buffer.append(" add column T INT8");
                        // Existing rows get T set to the current time in milliseconds, so the new
                        // column isn't null for them.
                        database.execSQL(buffer.toString());

                        buffer.delete(0, buffer.length());
                        buffer.append("update ").append(cacheName).append(" set T=").append(System.currentTimeMillis());
                        database.execSQL(buffer.toString());
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "---initCacheTable---" + e.getMessage());
            // Any failure while inspecting or upgrading drops the table, so the CREATE below
            // rebuilds it empty.
            database.execSQL(String.format("DROP TABLE IF EXISTS %1$s;", cacheName));
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        // Runs in every case; on an existing or upgraded table it does nothing.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + cacheName + " (" + "K TEXT PRIMARY KEY, E INT8, T INT8);");
    }

    private String getDiskCacheDir(Context context, String cacheName) {
        String cachePath = null;
        // Null when external storage isn't mounted, which makes initDiskCache use the internal
        // cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = context.getExternalCacheDir().getPath() + File.separator + cacheName;
        }
        return cachePath;
    }

    private File getDataCacheDir(Context context, String cacheName) {
        return new File(context.getCacheDir(), cacheName);
    }

    @Override
    protected void initDiskCache() {
        DiskImageCache disk = null;
        try {
            String dir = getDiskCacheDir(context, cacheName);
            if (TextUtils.isEmpty(dir)) {
                dir = getDataCacheDir(context, cacheName).getAbsolutePath();
            }

            if (!TextUtils.isEmpty(dir)) {
                // 100 * 1024 * 1024 = 104857600 bytes; open returns null when the path isn't a
                // directory, which leaves diskLruCache null.
                disk = DiskImageCache.open(dir, 100 * 1024 * 1024);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        this.diskLruCache = disk;
    }

    /**
     * Replaces any existing memory cache on the service.
     */
    public void setMemoryCache(MemoryCache cache) {
        this.memoryCache = cache;
    }

    @Override
    public CompCacheInputStream compCacheInputStream(CompCacheRequest request) {
        return new CompCacheInputStream(this, request);
    }
}
