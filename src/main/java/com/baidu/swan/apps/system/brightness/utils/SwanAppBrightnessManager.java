package com.baidu.swan.apps.system.brightness.utils;

public class SwanAppBrightnessManager {
    public SwanAppBrightnessManager() {
    }

    // TODO-I14 unknown: ["deref:getActivityBrightness", "deref:setActivityBrightness"] com/baidu/swan/videoplayer/widget/MediaSettingViewLayer.java:305 com/baidu/swan/videoplayer/widget/MediaSettingViewLayer.java:376
    public static Object getInstance() {
        return null;
    }
}
