package com.baidu.swan.apps.adaptation.interfaces;

/**
 * 小程序返利相关接口
 */
public interface ISwanAppRebateInfo {
    /**
     * 返利信息是否存在
     *
     * @param path 返利入口
     * @param gid  返利id
     * @param sign 返利签名sign
     * @return 是否有返利
     */
    boolean isRebateAvailable(String path, String gid, String sign);

    /**
     * 清除应用缓存的返利信息
     */
    void clearRebateInfo();
}
