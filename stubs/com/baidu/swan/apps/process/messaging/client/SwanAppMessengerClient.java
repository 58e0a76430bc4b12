// Plain stand-in for the mini-app engine's SwanAppMessengerClient (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.process.messaging.client;

public class SwanAppMessengerClient {
    public SwanAppMessengerClient() {
    }
}
