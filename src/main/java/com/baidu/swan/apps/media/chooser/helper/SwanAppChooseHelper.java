package com.baidu.swan.apps.media.chooser.helper;

import android.content.Context;

public class SwanAppChooseHelper {
    public static Object getAllMediaDirName;

    public SwanAppChooseHelper() {
    }

    // TODO-I14 unknown: ["arg:?[]"] com/baidu/swan/apps/media/chooser/task/LoadAlbumTask.java:61
    public static Object getAllMediaDirName(Context context, String text) {
        return null;
    }

    public static boolean isSpecialImage(String text) {
        return false;
    }
}
