package com.baidu.swan.apps.api.module.interaction;

public class ModalApi {
    public ModalApi() {
    }
}
