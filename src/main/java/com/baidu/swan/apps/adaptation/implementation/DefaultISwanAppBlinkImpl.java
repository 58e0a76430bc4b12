package com.baidu.swan.apps.adaptation.implementation;

public class DefaultISwanAppBlinkImpl {
    public DefaultISwanAppBlinkImpl() {
    }
}
