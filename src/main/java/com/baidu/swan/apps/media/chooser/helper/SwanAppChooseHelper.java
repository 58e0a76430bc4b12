package com.baidu.swan.apps.media.chooser.helper;

import android.content.Context;

public class SwanAppChooseHelper {
    public SwanAppChooseHelper() {
    }

    public static Object getAllMediaDirName(Context context, String text) {
        return null;
    }

    public static boolean isSpecialImage(String text) {
        return false;
    }
}
