package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppConfigImpl {
    public DefaultSwanAppConfigImpl() {
    }
}
