// Plain stand-in for the mini-app engine's SwanAppNetworkUtils (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.network;

import android.content.Context;

public class SwanAppNetworkUtils {
    public SwanAppNetworkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        return false;
    }
}
