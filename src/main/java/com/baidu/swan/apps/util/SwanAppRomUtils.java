package com.baidu.swan.apps.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class SwanAppRomUtils {
    public SwanAppRomUtils() {
    }

    public static int getRomType(Context context) {
        return 0;
    }

    public static int getStatusBarHeight(Context context) {
        return 0;
    }

    public static boolean isViewVisible(Activity activity, View view) {
        return false;
    }
}
