package com.baidu.swan.apps.performance;

public class HybridUbcFlow {
    public HybridUbcFlow() {
    }
}
