package com.baidu.swan.apps.util;

public class SwanActivityTaskManager {
    public SwanActivityTaskManager() {
    }
}
