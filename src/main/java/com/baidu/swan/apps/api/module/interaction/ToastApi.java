package com.baidu.swan.apps.api.module.interaction;

public class ToastApi {
    public ToastApi() {
    }
}
