package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppPerformanceImpl {
    public DefaultSwanAppPerformanceImpl() {
    }
}
