/*
 * Callback receiving the list of DBCacheModel rows a query returns.
 */
package com.baidu.mobilecache.db;

import com.baidu.mobilecache.model.DBCacheModel;

import java.util.List;

/**
 * @Description: 查找回调
 */

public interface QueryListCallBack {
    void onSuccess(List<DBCacheModel> models);
}
