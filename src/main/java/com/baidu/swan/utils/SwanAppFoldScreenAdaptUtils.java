package com.baidu.swan.utils;

public class SwanAppFoldScreenAdaptUtils {
    public SwanAppFoldScreenAdaptUtils() {
    }
}
