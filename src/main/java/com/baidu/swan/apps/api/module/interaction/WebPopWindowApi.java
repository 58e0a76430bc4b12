package com.baidu.swan.apps.api.module.interaction;

public class WebPopWindowApi {
    public WebPopWindowApi() {
    }
}
