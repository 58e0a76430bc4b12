package com.baidu.swan.apps.event;

public class SwanJSVersionUpdateEvent {
    public SwanJSVersionUpdateEvent() {
    }
}
