package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppLogManager {
    public DefaultSwanAppLogManager() {
    }
}
