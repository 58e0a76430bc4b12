package com.baidu.swan.apps.api.module.keyboard;

public class SoftKeyboardApi {
    public SoftKeyboardApi() {
    }
}
