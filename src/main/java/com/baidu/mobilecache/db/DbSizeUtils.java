/*
 * Measures cache storage for size-based trimming. It keeps a one-time baseline size of the
 * database file in the db_engine preferences, and computes the current total of that file plus the
 * files CacheFile holds. A stored 0 means no baseline, so saveFirstSize writes only while the
 * value is 0, and removeFirstSize resets it so the next call records a new baseline.
 */
package com.baidu.mobilecache.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mobilecache.file.CacheFile;
import com.baidu.mobilecache.utils.DBLogcat;

import java.io.File;

public class DbSizeUtils {

    private static final String SAVE_SIZE = "SAVE_SIZE";

    public static void saveFirstSize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("db_engine", Context.MODE_PRIVATE);
        long size = preferences.getLong(SAVE_SIZE, 0);
        if (size == 0) {
            File file = context.getDatabasePath("cacheEngineDb.db");
            // The size is taken only when the file exists; otherwise the baseline stays 0 and is
            // tried again on the next call.
            if (file != null && file.exists()) {
                 size = file.length();
                DBLogcat.log("first Database size=" + size);
                preferences.edit().putLong(SAVE_SIZE, size).apply();
            }
        }
    }

    public static long getFirstSize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("db_engine", Context.MODE_PRIVATE);
        return preferences.getLong(SAVE_SIZE, 0);
    }

    public static void removeFirstSize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("db_engine", Context.MODE_PRIVATE);
        preferences.edit().putLong(SAVE_SIZE, 0).apply();
    }
    /**
     * A missing database file counts as 0 bytes. The baseline leaves out cache files, while this
     * total includes them.
     */
    public static long getDbAndFileSize(Context context) {
        long size = 0;
        File file = context.getDatabasePath("cacheEngineDb.db");
        if (file != null && file.exists()) {
            size = file.length();
        }
        CacheFile cacheFile = new CacheFile();
        DBLogcat.log("get Database size=" + size);
        long fileSize = cacheFile.getCacheSize();
        DBLogcat.log("get File size=" + fileSize);
        size += fileSize;
        return size;
    }
}
