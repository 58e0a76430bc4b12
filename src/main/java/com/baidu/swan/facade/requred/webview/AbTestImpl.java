package com.baidu.swan.facade.requred.webview;

public class AbTestImpl {
    public AbTestImpl() {
    }
}
