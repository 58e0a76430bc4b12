// Plain stand-in for the mini-app engine's SwanAppWebModeFragment (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.core.fragment;

public class SwanAppWebModeFragment {
    public SwanAppWebModeFragment() {
    }

    public static class DebugUtil {
        public DebugUtil() {
        }

        public static boolean isOpen() {
            return false;
        }
    }
}
