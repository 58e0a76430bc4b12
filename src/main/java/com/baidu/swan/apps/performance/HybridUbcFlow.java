package com.baidu.swan.apps.performance;

public class HybridUbcFlow {
    public HybridUbcFlow() {
    }

    public void putExt(String text, Object obj) {
    }

    public void putValue(String text, String text2) {
    }

    public void record(UbcFlowEvent ubcFlowEvent) {
    }

    public void submit() {
    }
}
