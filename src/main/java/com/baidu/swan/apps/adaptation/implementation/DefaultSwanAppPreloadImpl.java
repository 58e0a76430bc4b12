package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppPreloadImpl {
    public DefaultSwanAppPreloadImpl() {
    }
}
