package com.baidu.swan.pms.network.download.task;

public class PMSDownStreamCallbackGuard {
    public PMSDownStreamCallbackGuard() {
    }
}
