package com.baidu.swan.apps.statistic;

public class SwanAppRouteUbc {
    public SwanAppRouteUbc() {
    }

    public static void setFromSchema(boolean flag) {
    }
}
