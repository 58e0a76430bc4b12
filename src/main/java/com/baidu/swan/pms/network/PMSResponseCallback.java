package com.baidu.swan.pms.network;

public class PMSResponseCallback {
    public PMSResponseCallback() {
    }
}
