package com.baidu.swan.apps.storage.sp;

public class SwanAppSpHelper {
    public SwanAppSpHelper() {
    }

    public static SwanAppSpHelper getInstance() {
        return null;
    }

    public boolean getBoolean(String text, boolean flag) {
        return false;
    }

    public void putBoolean(String text, boolean flag) {
    }
}
