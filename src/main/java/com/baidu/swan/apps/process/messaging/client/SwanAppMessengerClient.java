package com.baidu.swan.apps.process.messaging.client;

public class SwanAppMessengerClient {
    public SwanAppMessengerClient() {
    }
}
