package com.baidu.commonkit.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.baidu.commonkit.app.SystemManager;

/**
 * Facts about the running app.
 */
public class AppUtils {

    /**
     * True for a debuggable build. False before SystemManager.init has run.
     */
    public static boolean isDebug() {
        Context context = SystemManager.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
