package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanWebViewInspect {
    public DefaultSwanWebViewInspect() {
    }
}
