package com.baidu.swan.apps.process.delegate.observe.observable;

public class SwanAppMessengerObservable {
    public SwanAppMessengerObservable() {
    }

    // TODO-I14 unknown: ["deref:release"] com/baidu/swan/apps/lifecycle/AiBaseController.java:133
    public static Object getInstance() {
        return null;
    }
}
