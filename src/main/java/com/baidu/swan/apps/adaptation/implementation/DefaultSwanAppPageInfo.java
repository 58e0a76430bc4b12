package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppPageInfo {
    public DefaultSwanAppPageInfo() {
    }
}
