package com.baidu.swan.apps.api.module.interaction;

public class PickerApi {
    public PickerApi() {
    }
}
