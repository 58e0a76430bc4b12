package com.baidu.swan.apps.adaptation.webview;

public interface ISwanAppWebViewManager {
    ISwanAppWebView getSwanAppWebView();

    // TODO-I14 unknown: ["deref:getCurrentWebView", "deref:getCurrentWebView"] com/baidu/swan/apps/inlinewidgetv2/input/InlineInputV2Controller.java:189 com/baidu/swan/apps/inlinewidgetv2/SoftInputShowTask.java:20
    Object getWebViewHolder();
}
