package com.baidu.swan.apps.statistic.event;

public class SwanAppUBCEvent {
    public String mValue;

    public SwanAppUBCEvent() {
    }
}
