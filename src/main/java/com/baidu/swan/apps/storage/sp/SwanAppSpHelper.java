package com.baidu.swan.apps.storage.sp;

public class SwanAppSpHelper {
    public SwanAppSpHelper() {
    }
}
