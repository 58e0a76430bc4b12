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
