package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppPushIdImpl {
    public DefaultSwanAppPushIdImpl() {
    }
}
