package com.baidu.swan.pms.node.common;

public class SwanWebModeAppManager {
    public SwanWebModeAppManager() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
