package com.baidu.swan.apps.api.module.system;

public class ClipboardApi {
    public ClipboardApi() {
    }
}
