package com.baidu.swan.apps.extcore.base;

public class SwanBaseExtensionCoreManager {
    public SwanBaseExtensionCoreManager() {
    }
}
