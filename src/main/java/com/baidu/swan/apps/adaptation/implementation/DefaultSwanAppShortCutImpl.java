package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppShortCutImpl {
    public DefaultSwanAppShortCutImpl() {
    }
}
