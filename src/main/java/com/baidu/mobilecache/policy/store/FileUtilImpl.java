/*
 * File-backed store behind the same IDbUtils interface as the DB store, so callers can swap one
 * for the other. It reads the global config when constructed.
 */
package com.baidu.mobilecache.policy.store;

import com.baidu.mobilecache.config.ConfigManager;
import com.baidu.mobilecache.config.IGlobalConfigModel;
import com.baidu.mobilecache.model.CacheEntry;

public class FileUtilImpl implements IDbUtils {
    private IGlobalConfigModel iGlobalConfigModel;

    public FileUtilImpl() {
        this.iGlobalConfigModel = ConfigManager.getInstance().getiGlobalConfigModel();
    }

    @Override
    public void trimToSizeLru() {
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

    /**
     * The callback is not invoked here, so code waiting for onSuccess or onFail receives neither.
     */
    @Override
    public void put(CacheEntry cacheEntry, PutCallback callback) {

    }

    @Override
    public void get(String key, GetCallback callback) {

    }

    @Override
    public void remove(String key, RemoveCallback callback) {

    }

    @Override
    public void updateHitCount(CacheEntry cacheEntry) {

    }

    @Override
    public boolean needTrim() {
        // Reports that no trim is needed, whatever is stored.
        return false;
    }
}
