package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppLifecycleImpl {
    public DefaultSwanAppLifecycleImpl() {
    }
}
