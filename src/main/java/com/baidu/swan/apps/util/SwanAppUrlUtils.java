package com.baidu.swan.apps.util;

public class SwanAppUrlUtils {
    public SwanAppUrlUtils() {
    }
}
