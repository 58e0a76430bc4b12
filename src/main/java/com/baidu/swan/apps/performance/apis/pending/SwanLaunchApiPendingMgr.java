package com.baidu.swan.apps.performance.apis.pending;

public class SwanLaunchApiPendingMgr {
    public SwanLaunchApiPendingMgr() {
    }

    public static SwanLaunchApiPendingMgr getInstance() {
        return null;
    }

    public void clear() {
    }
}
