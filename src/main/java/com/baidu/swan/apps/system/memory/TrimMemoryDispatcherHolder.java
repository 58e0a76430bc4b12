package com.baidu.swan.apps.system.memory;

public interface TrimMemoryDispatcherHolder {
}
