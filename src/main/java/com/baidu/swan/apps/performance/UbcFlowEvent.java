package com.baidu.swan.apps.performance;

public class UbcFlowEvent {
    public UbcFlowEvent() {
    }

    public UbcFlowEvent(String text) {
    }
}
