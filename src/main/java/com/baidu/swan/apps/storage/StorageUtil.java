package com.baidu.swan.apps.storage;

public class StorageUtil {
    public StorageUtil() {
    }

    public static String toLocalPath(String text, String text2) {
        return null;
    }
}
