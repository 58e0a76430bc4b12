package com.baidu.swan.apps.util;

public class SwanAppFrescoImageUtils {
    public SwanAppFrescoImageUtils() {
    }
}
