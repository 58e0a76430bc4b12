package com.baidu.swan.apps.api.module.system;

public class BrightnessApi {
    public BrightnessApi() {
    }
}
