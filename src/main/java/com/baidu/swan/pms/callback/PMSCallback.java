package com.baidu.swan.pms.callback;

public class PMSCallback {
    public PMSCallback() {
    }
}
