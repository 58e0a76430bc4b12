package com.baidu.swan.apps.lifecycle;

public class SwanAppLifecycle {
    public SwanAppLifecycle() {
    }

    public static SwanAppLifecycle getInstance() {
        return null;
    }

    public void registerSelf() {
    }

    public void release() {
    }

    public void setActive(boolean flag) {
    }
}
