package com.baidu.swan.apps.util;

public class SwanAppExecutorUtils {
    public SwanAppExecutorUtils() {
    }

    public static void postOnIO(Runnable runnable, String text) {
    }
}
