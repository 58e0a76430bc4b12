// Plain stand-in for the mini-app engine's SwanAppRouteUbc (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.statistic;

public class SwanAppRouteUbc {
    public SwanAppRouteUbc() {
    }

    public static void setFromSchema(boolean flag) {
    }
}
