/*
 * Gives access to a web view and a web view holder, both of type ISwanAppWebView.
 */
package com.baidu.swan.apps.adaptation.webview;

public interface ISwanAppWebViewManager {
    ISwanAppWebView getSwanAppWebView();

    ISwanAppWebView getWebViewHolder();
}
