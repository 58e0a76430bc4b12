package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppFavor {
    public DefaultSwanAppFavor() {
    }
}
