package com.baidu.swan.pms.network;

public class PmsHttp {
    public PmsHttp() {
    }
}
