package com.baidu.swan.facade.requred.webview;

public class SwanSailorImpl {
    public SwanSailorImpl() {
    }
}
