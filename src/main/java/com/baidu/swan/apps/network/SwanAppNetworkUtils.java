package com.baidu.swan.apps.network;

public class SwanAppNetworkUtils {
    public SwanAppNetworkUtils() {
    }
}
