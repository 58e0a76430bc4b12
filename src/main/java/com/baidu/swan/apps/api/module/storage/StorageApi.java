package com.baidu.swan.apps.api.module.storage;

public class StorageApi {
    public StorageApi() {
    }
}
