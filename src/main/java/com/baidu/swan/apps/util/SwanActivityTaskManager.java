package com.baidu.swan.apps.util;

public class SwanActivityTaskManager {
    public SwanActivityTaskManager() {
    }

    // TODO-I14 unknown: ["deref:removeTask", "deref:finishTask"] com/baidu/swan/apps/lifecycle/AiBaseController.java:256 com/baidu/swan/apps/lifecycle/AiBaseController.java:637
    public static Object getInstance() {
        return null;
    }
}
