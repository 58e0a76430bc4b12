package com.baidu.swan.apps.statistic;

public class SwanAppRouteUbc {
    public SwanAppRouteUbc() {
    }
}
