package com.baidu.swan.apps.web;

public class SwanWebModeController {
    public SwanWebModeController() {
    }

    // TODO-I14 unknown: ["deref:setStarted", "deref:getCurrentWebViewId"] com/baidu/swan/apps/framework/SwanFrameProvider.java:136 com/baidu/swan/apps/lifecycle/AiBaseController.java:528
    public static Object getInstance() {
        return null;
    }
}
