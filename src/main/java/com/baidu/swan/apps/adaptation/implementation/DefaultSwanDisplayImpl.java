package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanDisplayImpl {
    public DefaultSwanDisplayImpl() {
    }
}
