package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

import com.baidu.swan.apps.core.container.NgWebView;
import com.baidu.swan.apps.core.container.view.SwanAppSelectPopView;

/**
 * 提供给第三方扩展 WebView 的接口
 */
public interface ISwanAppWebViewExt {

    /**
     * 初始化 WebView
     */
    void initWebView(NgWebView webView);

    /**
     * 设置webView样式
     */
    void updateWebViewLayout(NgWebView webView, int bgColorInt, int left, int right, int top, String msg, boolean willShow);

    /**
     * webView 加载url
     */
    void loadWebViewUrl(NgWebView webView, String url);

    /**
     * 显示菜单
     *
     * @param isMultiConfigData
     * @param context
     */
    void showWebViewMenu(String isMultiConfigData, Context context);

    /**
     * 隐藏菜单
     */
    void hideWebViewMenu(String item, Context context);

    /**
     * @param customItem
     * @param appId
     * @param context
     */
    void handlePopItemClick(SwanAppSelectPopView.PopViewCustomItem customItem, String appId, Context context);

}
