// Plain stand-in for the mini-app engine's SwanAppUBCStatistic (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.statistic;

import com.baidu.swan.apps.statistic.event.SwanAppStabilityEvent;

public class SwanAppUBCStatistic {
    public SwanAppUBCStatistic() {
    }

    public static String getFrameTypeName(int value) {
        return null;
    }

    public static void onStabilityEvent(SwanAppStabilityEvent swanAppStabilityEvent) {
    }
}
