package com.baidu.swan.apps.util;

public class SwanAppUIUtils {
    public SwanAppUIUtils() {
    }
}
