// Plain stand-in for the mini-app engine's SwanWebModeAppManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.pms.node.common;

public class SwanWebModeAppManager {
    public SwanWebModeAppManager() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
