package com.baidu.swan.apps.system.memory;

public class TrimMemoryDispatcher {
    public TrimMemoryDispatcher() {
    }
}
