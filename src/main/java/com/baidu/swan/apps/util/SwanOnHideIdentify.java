package com.baidu.swan.apps.util;

public class SwanOnHideIdentify {
    public SwanOnHideIdentify() {
    }

    // TODO-I14 unknown: ["deref:reset", "deref:getTaskId"] com/baidu/swan/apps/framework/SwanFrameProvider.java:280 com/baidu/swan/apps/lifecycle/AiBaseController.java:208
    public static Object getInstance() {
        return null;
    }
}
