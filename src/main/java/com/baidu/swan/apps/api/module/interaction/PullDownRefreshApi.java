package com.baidu.swan.apps.api.module.interaction;

public class PullDownRefreshApi {
    public PullDownRefreshApi() {
    }
}
