package com.baidu.swan.apps.api.module.storage;

public class SwanGlobalStorageApi {
    public SwanGlobalStorageApi() {
    }
}
