package com.baidu.swan.apps.aps;

public class SwanAppApsUtils {
    public SwanAppApsUtils() {
    }
}
