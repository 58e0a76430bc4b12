package com.baidu.swan.apps.event.message;

public class SwanAppWebMessage {
    public SwanAppWebMessage() {
    }
}
