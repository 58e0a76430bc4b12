package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppNightModeImpl {
    public DefaultSwanAppNightModeImpl() {
    }
}
