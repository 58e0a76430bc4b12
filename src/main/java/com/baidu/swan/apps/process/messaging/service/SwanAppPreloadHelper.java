package com.baidu.swan.apps.process.messaging.service;

public class SwanAppPreloadHelper {
    public SwanAppPreloadHelper() {
    }
}
