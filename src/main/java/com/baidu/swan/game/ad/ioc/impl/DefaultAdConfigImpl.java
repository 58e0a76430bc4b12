package com.baidu.swan.game.ad.ioc.impl;

import com.baidu.swan.game.ad.ioc.interfaces.IAdConfig;

/**
 *广告相关配置数据
 */
public class DefaultAdConfigImpl implements IAdConfig {
    /**
     * @return 本地广告缓存最大值
     */
    @Override
    public long getMaxCacheSize() {
        return 0;
    }

    /**
     * 设置log开关
     */
    @Override
    public void setLogEnabled(boolean enabled) {
    }

    /**
     * @return 当前线上开关
     */
    @Override
    public boolean isSplashEnabled() {
        return false;
    }

    /**
     * @return config配置版本
     */
    @Override
    public String getAdConfigVersion() {
        return "";
    }

    /**
     * @return 广告接口地址
     */
    @Override
    public String getAdServerUrl() {
        return "";
    }

    /**
     * @return 请求超时时间
     */
    @Override
    public long getRequestTimeout() {
        return 0;
    }

    /**
     * @return 本地缓存过期时间
     */
    @Override
    public long getCacheExpireTime() {
        return 0;
    }

    /**
     * @return 是否启用落地页
     */
    @Override
    public boolean isLandingPageEnabled() {
        return false;
    }

    /**
     * @return 是否自动下载
     */
    @Override
    public boolean isAutoDownloadEnabled() {
        return false;
    }

    /**
     * 上次展示时间 插屏使用
     */
    @Override
    public Long getLastShowTime() {
        // Returns a boxed 0L, never null.
        return 0L;
    }

    /**
     * The host holds no GDT authorization, so the id, token and time are empty and GDT stays off.
     */
    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public String getAccessToken() {
        return "";
    }

    @Override
    public long getAuthTime() {
        return 0L;
    }

    @Override
    public boolean isGdtEnabled() {
        return false;
    }

    @Override
    public boolean isGdtSwitchOn() {
        return false;
    }

    /**
     * Banners always offer a close button.
     */
    @Override
    public boolean isBannerCloseEnabled() {
        return true;
    }

    /**
     * A banner shown again hides after five seconds.
     */
    @Override
    public long getBannerHideDelay() {
        return 5000L;
    }
}
