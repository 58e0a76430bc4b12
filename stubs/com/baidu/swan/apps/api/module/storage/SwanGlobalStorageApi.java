// Plain stand-in for the mini-app engine's SwanGlobalStorageApi (the engine is not rebuilt here): the storage calls of StorageApi, which answer empty.
package com.baidu.swan.apps.api.module.storage;

import com.baidu.swan.apps.api.base.ISwanApiContext;

public class SwanGlobalStorageApi extends StorageApi {
    public SwanGlobalStorageApi() {
    }

    public SwanGlobalStorageApi(ISwanApiContext iSwanApiContext) {
        super(iSwanApiContext);
    }
}
