// Plain stand-in for the mini-app engine's SwanAppChooseHelper (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.media.chooser.helper;

import android.content.Context;

public class SwanAppChooseHelper {
    public SwanAppChooseHelper() {
    }

    public static String getAllMediaDirName(Context context, String text) {
        return null;
    }

    public static boolean isSpecialImage(String text) {
        return false;
    }
}
