/*
 * Backs the DB store with the CacheDbEngine singleton. The constructor reads the global config and
 * initialises the engine with the context, so it must run before any other call. Put, get, remove
 * and hit-count updates are forwarded to the engine unchanged.
 */
package com.baidu.mobilecache.policy.store;

import android.content.Context;

import com.baidu.mobilecache.config.ConfigManager;
import com.baidu.mobilecache.config.IGlobalConfigModel;
import com.baidu.mobilecache.db.CacheDbEngine;
import com.baidu.mobilecache.db.LRUTrimImp;
import com.baidu.mobilecache.db.TrimUtlis;
import com.baidu.mobilecache.model.CacheEntry;

/**
 * DB的写入实现类
 */
public class DbUtilImpl implements IDbUtils {
    private IGlobalConfigModel iGlobalConfigModel;

    /**
     * The config is read once here, so LRU trimming uses the disk cost limit that was current at
     * construction.
     */
    public DbUtilImpl(Context context) {
        iGlobalConfigModel = ConfigManager.getInstance().getiGlobalConfigModel();
        CacheDbEngine.getInstance().init(context);
    }

    @Override
    public void trimToSizeLru() {
        // Trims the database in LRU order down to the configured disk cost limit; the second
        // argument is passed as null.
        TrimUtlis.trimDB(new LRUTrimImp(iGlobalConfigModel.getmDiskCostLimit()), null);
    }

    @Override
    public void trimToSizeFifo() {

    }

    @Override
    public void trimToSizeLfu() {

    }

    @Override
    public void trimToSizeCustom() {

    }

    @Override
    public void put(CacheEntry cacheEntry, PutCallback callback) {
        CacheDbEngine.getInstance().put(cacheEntry, callback);
    }

    @Override
    public void get(String key, GetCallback callback) {
        CacheDbEngine.getInstance().get(key, callback);
    }

    @Override
    public void remove(String key, RemoveCallback callback) {
        CacheDbEngine.getInstance().delete(key, callback);
    }

    @Override
    public void updateHitCount(CacheEntry cacheEntry) {
        // No callback is passed, so the caller does not learn whether the hit count was stored.
        CacheDbEngine.getInstance().updateHitCount(cacheEntry, null);
    }

    @Override
    public boolean needTrim() {

        return false;
    }
}
