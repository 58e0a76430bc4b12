package com.baidu.swan.apps.performance.apis.pending;

public class SwanLaunchApiPendingMgr {
    public SwanLaunchApiPendingMgr() {
    }
}
