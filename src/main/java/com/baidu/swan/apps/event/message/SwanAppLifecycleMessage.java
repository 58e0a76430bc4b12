package com.baidu.swan.apps.event.message;

public class SwanAppLifecycleMessage {
    public SwanAppLifecycleMessage() {
    }
}
