package com.baidu.swan.apps.scheme.actions.prefetch;

public class PreloadPackageApi {
    public PreloadPackageApi() {
    }
}
