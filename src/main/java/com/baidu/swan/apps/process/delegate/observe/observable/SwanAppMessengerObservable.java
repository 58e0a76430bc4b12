package com.baidu.swan.apps.process.delegate.observe.observable;

public class SwanAppMessengerObservable {
    public SwanAppMessengerObservable() {
    }

    public static SwanAppMessengerObservable getInstance() {
        return null;
    }

    public void release() {
    }
}
