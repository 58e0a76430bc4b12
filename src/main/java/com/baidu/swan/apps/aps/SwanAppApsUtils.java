package com.baidu.swan.apps.aps;

import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;

public class SwanAppApsUtils {
    public SwanAppApsUtils() {
    }

    public static boolean isApsDebug(SwanAppLaunchInfo swanAppLaunchInfo) {
        return false;
    }

    public static boolean isApsPreview(SwanAppLaunchInfo swanAppLaunchInfo) {
        return false;
    }
}
