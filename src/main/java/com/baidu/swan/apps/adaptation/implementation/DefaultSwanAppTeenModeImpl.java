package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppTeenModeImpl {
    public DefaultSwanAppTeenModeImpl() {
    }
}
