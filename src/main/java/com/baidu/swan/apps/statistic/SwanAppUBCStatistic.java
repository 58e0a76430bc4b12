package com.baidu.swan.apps.statistic;

public class SwanAppUBCStatistic {
    public SwanAppUBCStatistic() {
    }

    // TODO-I14 unknown: ["arg:?", "arg:?"] com/baidu/swan/apps/framework/SwanFrameProvider.java:852 com/baidu/swan/apps/framework/SwanFrameProvider.java:930
    public static Object getFrameTypeName(int value) {
        return null;
    }

    public static void onStabilityEvent(Object obj) {
    }
}
