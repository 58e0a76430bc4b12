package com.baidu.swan.apps.util;

import android.content.Context;
import android.view.View;
import com.baidu.swan.apps.runtime.Swan;

public class SwanAppRomUtils {
    public SwanAppRomUtils() {
    }

    public static int getRomType(Context context) {
        return 0;
    }

    public static int getStatusBarHeight(Context context) {
        return 0;
    }

    public static boolean isViewVisible(Swan.getActivity getActivity, View view) {
        return false;
    }
}
