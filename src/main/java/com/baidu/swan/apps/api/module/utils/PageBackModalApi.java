package com.baidu.swan.apps.api.module.utils;

public class PageBackModalApi {
    public PageBackModalApi() {
    }
}
