package com.baidu.swan.apps.util;

public class SwanAppImageUtils {
    public SwanAppImageUtils() {
    }
}
