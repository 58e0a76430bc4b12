/*
 * One runtime, created lazily and shared through getInstance. It offers message dispatch to all
 * pages or to one page by text key, display-change dispatch, intent handling, URL loading, web
 * mode, and web-view manager lookup by text.
 */
package com.baidu.swan.apps.core.turbo;

import android.content.Intent;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewManager;
import com.baidu.swan.apps.display.SwanDisplayChangeEvent;
import com.baidu.swan.apps.event.message.SwanAppBaseMessage;

public class SwanAppCoreRuntime {
    public SwanAppCoreRuntime() {
    }

    /**
     * volatile, so the first check outside the lock sees a fully constructed runtime.
     */
    private static volatile SwanAppCoreRuntime sInstance;

    public static SwanAppCoreRuntime getInstance() {
        // Checked again inside the lock, so two threads racing here create only one instance.
        if (sInstance == null) {
            synchronized (SwanAppCoreRuntime.class) {
                if (sInstance == null) {
                    sInstance = new SwanAppCoreRuntime();
                }
            }
        }
        return sInstance;
    }

    public void dispatchDisplayChange(SwanDisplayChangeEvent swanDisplayChangeEvent) {
    }

    public void dispatchMessage(SwanAppBaseMessage swanAppBaseMessage) {
    }

    public void dispatchMessageToPage(String text, SwanAppBaseMessage swanAppBaseMessage) {
    }

    public ISwanAppWebViewManager findWebViewManager(String text) {
        return null;
    }

    public void handleIntent(Intent intent) {
    }

    public void loadUrl(String text) {
    }

    public void startWebMode() {
    }
}
