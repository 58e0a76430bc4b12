package com.baidu.swan.apps.util;

public class SwanAppAPIUtils {
    public SwanAppAPIUtils() {
    }
}
