package com.baidu.swan.apps.util;

public class SwanContentUtils {
    public SwanContentUtils() {
    }
}
