package com.baidu.swan.apps.process.messaging;

public class SwanAppMessenger {
    public SwanAppMessenger() {
    }

    // TODO-I14 unknown: ["deref:send", "deref:send", "deref:send"] com/baidu/swan/apps/view/SwanAppHalfScreenView.java:784 com/baidu/swan/apps/lifecycle/AiBaseController.java:185
    public static Object getInstance() {
        return null;
    }

    public static class Sender {
        public Sender() {
        }
    }
}
