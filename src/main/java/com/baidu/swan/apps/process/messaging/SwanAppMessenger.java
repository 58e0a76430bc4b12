package com.baidu.swan.apps.process.messaging;

public class SwanAppMessenger {
    public SwanAppMessenger() {
    }

    public static SwanAppMessenger getInstance() {
        return null;
    }

    public void send(Object obj) {
    }

    public static class Sender {
        public Sender() {
        }
    }
}
