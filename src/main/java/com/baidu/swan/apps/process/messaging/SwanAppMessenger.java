package com.baidu.swan.apps.process.messaging;

public class SwanAppMessenger {
    public SwanAppMessenger() {
    }
}
