package com.baidu.swan.apps.storage;

public class StorageUtil {
    public StorageUtil() {
    }
}
