package com.baidu.cid.plugin.sdk.platform;

import android.view.View;

/**
 *  插件渲染监听器
 *
 */
public interface IPluginRenderListener {

    /**
     * 当渲染View创建成功
     * @param pluginManager 插件管理类
     * @param view 渲染View
     */
    void onViewCreated(PluginManager pluginManager, View view);

    /**
     * 当渲染View渲染页面成功
     * @param pluginManager 插件管理类
     * @param view 渲染View
     */
    void onRenderSuccess(PluginManager pluginManager, View view);

    /**
     * 当渲染View Refresh页面成功
     * @param pluginManager 插件管理类
     * @param view 渲染View
     */
    void onRefreshSuccess(PluginManager pluginManager, View view);

    /**
     * 当插件包刷新成功
     * @param pluginManager 插件管理类
     */
    void onRefreshPluginPackageSuccess(PluginManager pluginManager);

    /**
     * 当渲染View Refresh页面异常
     * @param pluginManager 插件管理类
     */
    void onRefreshException(PluginManager pluginManager, String errorCode, String errorMsg);



}
