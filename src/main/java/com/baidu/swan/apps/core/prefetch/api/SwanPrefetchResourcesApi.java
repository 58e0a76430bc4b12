package com.baidu.swan.apps.core.prefetch.api;

public class SwanPrefetchResourcesApi {
    public SwanPrefetchResourcesApi() {
    }
}
