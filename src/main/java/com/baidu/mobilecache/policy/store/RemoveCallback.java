package com.baidu.mobilecache.policy.store;

/**
 * 删除回调
 */
public interface RemoveCallback {
    /**
     * 删除成功回调
     */
    void onSuccess();

    /**
     * 删除失败回调
     */
    void onFail();
}
