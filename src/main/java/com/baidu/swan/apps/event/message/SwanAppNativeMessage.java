package com.baidu.swan.apps.event.message;

public class SwanAppNativeMessage {
    public SwanAppNativeMessage() {
    }
}
