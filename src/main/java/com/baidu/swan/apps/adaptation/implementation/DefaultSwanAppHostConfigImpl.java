package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppHostConfigImpl {
    public DefaultSwanAppHostConfigImpl() {
    }
}
