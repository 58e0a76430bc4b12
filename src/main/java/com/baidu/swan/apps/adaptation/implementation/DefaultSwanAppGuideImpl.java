package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppGuideImpl {
    public DefaultSwanAppGuideImpl() {
    }
}
