package com.baidu.swan.apps.statistic.event;

public class SwanAppStabilityEvent {
    public SwanAppStabilityEvent() {
    }
}
