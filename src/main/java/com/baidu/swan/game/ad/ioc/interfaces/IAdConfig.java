package com.baidu.swan.game.ad.ioc.interfaces;

/**
 * 广告模块配置接口
 * Ad module configuration interface
 *
 */
public interface IAdConfig {
    /**
     * 设置是否打印广告日志
     *
     * @param enable 是否打印
     */
    void setLogEnabled(boolean enable);

    /**
     * 获取是否可以打开落地页
     *
     * @return true为可以，false为不可以
     */
    boolean isLandingPageEnabled();

    /**
     * 获取开屏广告是否可以打开
     *
     * @return true为可以，false为不可以
     */
    boolean isSplashEnabled();

    /**
     * 获取是否可以自动下载
     *
     * @return true为可以，false为不可以
     */
    boolean isAutoDownloadEnabled();

    /**
     * 获取最后一次显示的时间
     *
     * @return 返回最后一次显示的时间
     */
    Long getLastShowTime();

    /**
     * 获取广告请求地址
     *
     * @return 返回广告请求地址
     */
    String getAdServerUrl();

    /**
     * 获取广告配置版本号
     *
     * @return 返回配置版本号
     */
    String getAdConfigVersion();

    /**
     * 获取请求广告超时时长
     *
     * @return 返回请求超时时长
     */
    long getRequestTimeout();

    /**
     * 获取广告的缓存时间
     *
     * @return 返回广告的缓存时间
     */
    long getCacheExpireTime();

    /**
     * 获取广告的最大缓存尺寸
     *
     * @return 返回广告的最大缓存尺寸
     */
    long getMaxCacheSize();

    /**
     * @return 广点通授权的应用 id，未授权时为空
     */
    String getAppId();

    /**
     * @return 广点通授权的 access token，未授权时为空
     */
    String getAccessToken();

    /**
     * @return 广点通授权的时间（毫秒）
     */
    long getAuthTime();

    /**
     * @return 广点通广告是否启用
     */
    boolean isGdtEnabled();

    /**
     * @return 广点通开关是否打开
     */
    boolean isGdtSwitchOn();

    /**
     * @return banner 是否显示关闭按钮
     */
    boolean isBannerCloseEnabled();

    /**
     * @return banner 重新隐藏前的延时（毫秒）
     */
    long getBannerHideDelay();
}
