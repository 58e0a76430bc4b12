package com.baidu.swan.apps.util;

public class SwanAppExecutorUtils {
    public SwanAppExecutorUtils() {
    }
}
