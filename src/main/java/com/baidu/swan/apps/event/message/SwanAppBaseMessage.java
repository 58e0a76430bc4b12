package com.baidu.swan.apps.event.message;

public class SwanAppBaseMessage {
    public SwanAppBaseMessage() {
    }
}
