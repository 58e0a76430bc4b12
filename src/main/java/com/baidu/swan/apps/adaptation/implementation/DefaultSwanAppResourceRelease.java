package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppResourceRelease {
    public DefaultSwanAppResourceRelease() {
    }
}
