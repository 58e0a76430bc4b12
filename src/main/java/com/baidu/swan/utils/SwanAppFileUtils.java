package com.baidu.swan.utils;

public class SwanAppFileUtils {
    public SwanAppFileUtils() {
    }
}
