package com.baidu.commonkit.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.commonkit.app.SystemManager;

/**
 * Facts about the installed package.
 */
public class ApkUtils {

    /**
     * versionName of this app, or "" when it can't be read.
     */
    public static String getVersionName() {
        Context context = SystemManager.getContext();
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
