package com.baidu.swan.apps.performance.apis.pending;

public class SwanLaunchApiPendingMgr {
    public SwanLaunchApiPendingMgr() {
    }

    // TODO-I14 unknown: ["deref:clear"] com/baidu/swan/apps/lifecycle/AiBaseController.java:140
    public static Object getInstance() {
        return null;
    }
}
