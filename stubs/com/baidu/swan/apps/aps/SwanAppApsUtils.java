// Plain stand-in for the mini-app engine's SwanAppApsUtils (the engine is not rebuilt here): its members do nothing or answer empty.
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
