package com.baidu.mobilecache.policy.store;

import com.baidu.mobilecache.model.CacheEntry;

/**
 * db操作查询回调
 */
public interface GetCallback {
    /**
     * 查询成功回调
     */
    void onSuccess(CacheEntry cacheEntry);

    /**
     * 缓存过期回调
     */
    void onExpire(CacheEntry cacheEntry);
    /**
     * 查询失败回调
     */
    void onFail();
}
