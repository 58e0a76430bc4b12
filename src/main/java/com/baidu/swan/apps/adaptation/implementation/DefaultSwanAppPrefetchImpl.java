package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppPrefetchImpl {
    public DefaultSwanAppPrefetchImpl() {
    }
}
