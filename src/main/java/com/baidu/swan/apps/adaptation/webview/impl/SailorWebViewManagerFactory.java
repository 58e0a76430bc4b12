package com.baidu.swan.apps.adaptation.webview.impl;

public class SailorWebViewManagerFactory {
    public SailorWebViewManagerFactory() {
    }
}
