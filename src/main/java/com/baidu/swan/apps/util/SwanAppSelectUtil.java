package com.baidu.swan.apps.util;

public class SwanAppSelectUtil {
    public SwanAppSelectUtil() {
    }
}
