package com.baidu.swan.apps.performance;

public class HybridUbcFlow {
    public HybridUbcFlow() {
    }

    public void putExt(String text, SwanAppPerformanceUBC.getT7Available string*/) {
    }

    public void putValue(String text, String text2) {
    }

    public void submit() {
    }
}
