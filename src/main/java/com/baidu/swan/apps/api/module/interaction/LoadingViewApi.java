package com.baidu.swan.apps.api.module.interaction;

public class LoadingViewApi {
    public LoadingViewApi() {
    }
}
