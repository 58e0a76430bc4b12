package com.baidu.swan.apps.api.module.interaction;

public class PageScrollToApi {
    public PageScrollToApi() {
    }
}
