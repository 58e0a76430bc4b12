package com.baidu.swan.apps.api.utils;

public class SwanApiSafeUtils {
    public SwanApiSafeUtils() {
    }
}
