package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppSoManager {
    public DefaultSwanAppSoManager() {
    }
}
