package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppCommonParamImpl {
    public DefaultSwanAppCommonParamImpl() {
    }
}
