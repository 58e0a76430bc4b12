package com.baidu.swan.apps.storage;

import com.baidu.swan.apps.runtime.SwanApp;

public class StorageUtil {
    public StorageUtil() {
    }

    public static String toLocalPath(String text, SwanApp.id string*/) {
        return null;
    }
}
