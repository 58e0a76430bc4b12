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
