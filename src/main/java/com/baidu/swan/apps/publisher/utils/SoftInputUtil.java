package com.baidu.swan.apps.publisher.utils;

public class SoftInputUtil {
    public SoftInputUtil() {
    }
}
