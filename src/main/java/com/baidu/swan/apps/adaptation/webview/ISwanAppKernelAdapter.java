/*
 * Exposes one ISwanAppActivityResultHandler through getResultHandler.
 */
package com.baidu.swan.apps.adaptation.webview;

public interface ISwanAppKernelAdapter {
    ISwanAppActivityResultHandler getResultHandler();
}
