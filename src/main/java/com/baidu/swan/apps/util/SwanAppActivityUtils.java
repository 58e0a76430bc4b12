package com.baidu.swan.apps.util;

public class SwanAppActivityUtils {
    public SwanAppActivityUtils() {
    }
}
