package com.baidu.swan.apps.core.container;

public class NgWebView {
    public NgWebView() {
    }
}
