package com.baidu.swan.apps.api.module.utils;

public class HandleExceptionApi {
    public HandleExceptionApi() {
    }
}
