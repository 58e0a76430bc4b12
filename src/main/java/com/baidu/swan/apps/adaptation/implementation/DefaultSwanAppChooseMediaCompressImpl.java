package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppChooseMediaCompressImpl {
    public DefaultSwanAppChooseMediaCompressImpl() {
    }
}
