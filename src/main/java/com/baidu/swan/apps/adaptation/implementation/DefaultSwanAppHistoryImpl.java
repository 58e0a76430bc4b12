package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppHistoryImpl {
    public DefaultSwanAppHistoryImpl() {
    }
}
