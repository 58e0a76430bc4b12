package com.baidu.swan.apps.util;

public class SwanAppUtils {
    public SwanAppUtils() {
    }
}
