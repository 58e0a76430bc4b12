package com.baidu.mobilecache.policy.store;

/**
 * db缓存操作回调接口
 */
public interface PutCallback {
    /**
     * 插入成功回调
     */
    void onSuccess();

    /**
     * 插入失败回调
     */
    void onFail();
}
