package com.baidu.swan.apps.network;

import android.content.Context;

public class SwanAppNetworkUtils {
    public SwanAppNetworkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        return false;
    }
}
