package com.baidu.swan.apps.util;

public class SwanOnHideIdentify {
    public SwanOnHideIdentify() {
    }

    public static SwanOnHideIdentify getInstance() {
        return null;
    }

    public int getTaskId() {
        return 0;
    }

    public void reset() {
    }
}
