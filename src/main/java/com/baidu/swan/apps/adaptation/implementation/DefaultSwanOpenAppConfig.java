package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanOpenAppConfig {
    public DefaultSwanOpenAppConfig() {
    }
}
