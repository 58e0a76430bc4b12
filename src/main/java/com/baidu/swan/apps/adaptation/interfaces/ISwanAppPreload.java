package com.baidu.swan.apps.adaptation.interfaces;

/**
 * 小程序预加载功能适配
 */
public interface ISwanAppPreload {

    /**
     * 小程序是否启用了预加载能力
     */
    boolean isPreloadEnabled();

    /**
     * 设置是否启用预加载能力
     *
     * @param preloadEnabled
     */
    void setPreloadEnabled(boolean preloadEnabled);

}
