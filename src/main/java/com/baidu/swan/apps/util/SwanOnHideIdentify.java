package com.baidu.swan.apps.util;

public class SwanOnHideIdentify {
    public SwanOnHideIdentify() {
    }

    private static volatile SwanOnHideIdentify sInstance;

    public static SwanOnHideIdentify getInstance() {
        if (sInstance == null) {
            synchronized (SwanOnHideIdentify.class) {
                if (sInstance == null) {
                    sInstance = new SwanOnHideIdentify();
                }
            }
        }
        return sInstance;
    }

    public int getTaskId() {
        return 0;
    }

    public void reset() {
    }
}
