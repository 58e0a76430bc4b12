/*
 * Gives a page's current View and its vertical scroll offset.
 */
package com.baidu.swan.apps.adaptation.webview;

import android.view.View;

public interface ISwanAppWebView {
    View getCurrentWebView();

    int getWebViewScrollY();
}
