package com.baidu.swan.apps.publisher.utils;

public class ViewUtil {
    public ViewUtil() {
    }
}
