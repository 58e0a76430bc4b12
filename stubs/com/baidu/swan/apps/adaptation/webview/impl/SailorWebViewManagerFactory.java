// Plain stand-in for the mini-app engine's SailorWebViewManagerFactory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.webview.impl;

import android.content.Context;
import com.baidu.swan.apps.adaptation.interfaces.IWebViewManagerFactory;
import com.baidu.swan.apps.adaptation.webview.ISwanAppConsoleManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppSlaveManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewWidget;
import com.baidu.swan.apps.core.localdebug.SwanAppV8DaemonManager;
import com.baidu.swan.apps.core.master.SwanAppMasterContainer;

public class SailorWebViewManagerFactory implements IWebViewManagerFactory {
    public SailorWebViewManagerFactory() {
    }

    public ISwanAppConsoleManager createConsoleManager(Context context) {
        return null;
    }

    public ISwanAppWebViewWidget createEmbeddedWidget(Context context) {
        return null;
    }

    public ISwanAppWebViewWidget createFullscreenWidget(Context context) {
        return null;
    }

    public SwanAppMasterContainer createMasterContainer(Context context, int value) {
        return null;
    }

    public ISwanAppWebViewWidget createMasterWidget(Context context) {
        return null;
    }

    public ISwanAppWebViewWidget createPopupWidget(Context context) {
        return null;
    }

    public ISwanAppSlaveManager createSlaveManager(Context context, int value) {
        return null;
    }

    public ISwanAppWebViewWidget createSlaveWidget(Context context) {
        return null;
    }

    public SwanAppV8DaemonManager createV8DaemonManager() {
        return null;
    }

    public boolean isMultiProcessEnabled(int value) {
        return false;
    }
}
