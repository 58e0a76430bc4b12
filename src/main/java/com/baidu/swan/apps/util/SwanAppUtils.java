package com.baidu.swan.apps.util;

import android.graphics.Bitmap;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.runtime.SwanApp;
import java.io.File;

public class SwanAppUtils {
    public SwanAppUtils() {
    }

    public static File getAppBaseDir(SwanApp swanApp) {
        return null;
    }

    public static Bitmap getAppIcon(Object obj, String text, boolean flag, SwanAppFrescoImageUtils.DownloadSwanAppIconListener downloadSwanAppIconListener) {
        return null;
    }

    public static Bitmap getAppIconBitmap(SwanAppLaunchInfo<?> swanAppLaunchInfo, String text, boolean flag) {
        return null;
    }

    public static String getUniqueId() {
        return null;
    }

    public static boolean isRestrictedMode() {
        return false;
    }

    public static void postOnUiDelayed(Runnable runnable, long value) {
    }

    public static String resolveFilePath(SwanApp swanApp, String text) {
        return null;
    }

    public static void runOnUiThread(Runnable runnable) {
    }

    public static boolean shouldShowBigV() {
        return false;
    }
}
