package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanGameCenterImpl {
    public DefaultSwanGameCenterImpl() {
    }
}
