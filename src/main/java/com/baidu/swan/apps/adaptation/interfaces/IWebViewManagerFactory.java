package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

import com.baidu.swan.apps.adaptation.webview.ISwanAppConsoleManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppSlaveManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewWidget;
import com.baidu.swan.apps.core.localdebug.SwanAppV8DaemonManager;
import com.baidu.swan.apps.core.master.SwanAppMasterContainer;

/**
 * WebView 相关管理类的工厂接口
 */
public interface IWebViewManagerFactory {

    /**
     * 是否启用多进程
     */
    boolean isMultiProcessEnabled(int swanType);

    /**
     * Slave 管理类
     *
     * @param context
     * @param index
     */
    ISwanAppSlaveManager createSlaveManager(Context context, int index);

    /**
     * Master 管理类
     *
     * @param context
     * @param index
     */
    SwanAppMasterContainer createMasterContainer(Context context, int index);

    /**
     * Master Widget
     *
     * @param context
     */
    ISwanAppWebViewWidget createMasterWidget(Context context);

    /**
     * slave Widget
     *
     * @param context
     */
    ISwanAppWebViewWidget createSlaveWidget(Context context);

    /**
     * 全屏 Widget
     *
     * @param context
     */
    ISwanAppWebViewWidget createFullscreenWidget(Context context);

    /**
     * 弹窗 Widget
     *
     * @param context
     */
    ISwanAppWebViewWidget createPopupWidget(Context context);

    /**
     * 内嵌 Widget
     *
     * @param context
     */
    ISwanAppWebViewWidget createEmbeddedWidget(Context context);

    /**
     * console 管理类
     *
     * @param context
     */
    ISwanAppConsoleManager createConsoleManager(Context context);

    /**
     * V8 daemon 管理类
     */
    SwanAppV8DaemonManager createV8DaemonManager();

}
