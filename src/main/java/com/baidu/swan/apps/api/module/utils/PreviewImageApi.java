package com.baidu.swan.apps.api.module.utils;

public class PreviewImageApi {
    public PreviewImageApi() {
    }
}
