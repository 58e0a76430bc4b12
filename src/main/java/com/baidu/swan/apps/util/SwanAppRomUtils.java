package com.baidu.swan.apps.util;

public class SwanAppRomUtils {
    public SwanAppRomUtils() {
    }
}
