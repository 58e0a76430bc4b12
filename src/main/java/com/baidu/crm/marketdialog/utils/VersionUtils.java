/*
 * Compares the app's installed versionName with a given dotted version, part by part as integers.
 */
package com.baidu.crm.marketdialog.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class VersionUtils {
    /**
     * Returns 1 when version2 is higher than the app's version, -1 when lower, 0 when equal, and
     * -2 when either is empty. Example: app 2.3.1 against 2.4 gives 1, and against 2.3 gives -1
     * because the shared parts match and the given version is shorter. Likewise 2.3.0 ranks above
     * 2.3.
     */
    public static int compareVersion(Context context, String version2) {
        String version1 = getVersionName(context);
        if (TextUtils.isEmpty(version2) || TextUtils.isEmpty(version1)) {
            return -2;
        }
        String[] versionArr1 = version2.split("\\.");
        String[] versionArr2 = version1.split("\\.");

        int minLen = Math.min(versionArr1.length, versionArr2.length);
        for (int i = 0; i < minLen; i++) {
            int ver1 = parseVersionPart(versionArr1[i]);
            int ver2 = parseVersionPart(versionArr2[i]);
            if (ver1 > ver2) {
                return 1;
            } else if (ver1 < ver2) {
                return -1;
            }
        }

        if (versionArr1.length > versionArr2.length) {
            return 1;
        } else if (versionArr1.length == versionArr2.length) {
            return 0;
        } else {
            return -1;
        }
    }


    /**
     * A null or non-integer part becomes -1, so "2.x" ranks below "2.0".
     */
    public static int parseVersionPart(Object versionValue) {
        if (versionValue == null) {
            return -1;
        }
        try {
            return Integer.parseInt(versionValue.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getVersionName(Context context) {
        // Stays empty when the package info is missing, which compareVersion turns into -2.
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageInfo2(context, context.getPackageName());
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static PackageInfo getPackageInfo2(Context context, String pkgName) {
        return getPackageInfoWithFlags(context, pkgName, 0);
    }

    public static PackageInfo getPackageInfoWithFlags(Context context, String pkgName, int flags) {
        PackageInfo packageInfo = null;
        try {
            // Any failure, such as an unknown package name, is logged and yields null.
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }
}
