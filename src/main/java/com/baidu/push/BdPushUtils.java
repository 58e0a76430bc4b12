/*
 * Static helpers that read manifest meta-data, find the current process name, parse numbers
 * leniently and store push registration values. Every preference read and write first calls
 * initPrefs, which lazily opens one "push" preferences file from the application context and
 * caches it in a static field for all later calls. Writes use commit, so they finish synchronously
 * before the method returns.
 */
package com.baidu.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.Objects;

public class BdPushUtils {
    private static SharedPreferences sharedPrefs;

    public static String getMetaDataString(final Context context, final String key) {
        if (context == null || key == null) return null;
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo != null ? appInfo.metaData : null;
            // Any failure, including a missing package or an absent meta-data block, is logged and
            // yields null.
            value = metaData != null ? metaData.getString(key) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getMetaDataInt(final Context context, final String key) {
        if (context == null || key == null) return -1;
        int value = -1;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo != null ? appInfo.metaData : null;
            // Bundle.getInt returns 0 for a missing key, so -1 comes back only for null arguments,
            // a thrown lookup or no meta-data block at all; an absent key in existing meta-data
            // gives 0.
            value = metaData != null ? metaData.getInt(key) : value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    // get current process name
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infoList = am.getRunningAppProcesses();
        if (infoList == null) {
            return null;
        }
        // The current pid is matched against the running-process list; the result is null if the
        // system returns no list or no entry matches.
        for (ActivityManager.RunningAppProcessInfo info : infoList) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static int toInt(Object obj) {
        if (obj == null) {
            return -1;
        }
        int value = -1;
        try {
            // Parses the object's string form, so "12" gives 12, while null, "abc" or a number
            // beyond int range give -1, which cannot be told apart from a real -1.
            value = Integer.parseInt(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static long toLong(Object obj) {
        if (obj == null) {
            return -1;
        }
        long value = -1;
        try {
            // Same contract as toInt for longs: null and unparsable input map to -1.
            value = Long.parseLong(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void savePackageName(Context context) {
        initPrefs(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("packageName", context.getPackageName());
        editor.commit();
    }

    public static void saveAppInfo(Context context, String appId,
                                   String userId, String channelId, String requestId) {
        initPrefs(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("appId", appId);
        editor.putString("userId", userId);
        editor.putString("channelId", channelId);
        editor.putString("requestId", requestId);
        editor.commit();
    }

    public static String getUserId(Context context) {
        initPrefs(context);
        // A missing key reads as an empty string, not null.
        return sharedPrefs.getString("userId", "");
    }

    public static String getChannelId(Context context) {
        initPrefs(context);
        return sharedPrefs.getString("channelId", "");
    }

    public static String getSavedPackageName(Context context) {
        initPrefs(context);
        return sharedPrefs.getString("packageName", "");
    }

    private static void initPrefs(Context context) {
       // A null context throws NullPointerException here, before any preference access.
       Objects.requireNonNull(context,"context 不能为空");
        // Only the first caller's context is used; later contexts are ignored once the field is
        // set.
        if (sharedPrefs == null) {
            sharedPrefs = context.getApplicationContext().getSharedPreferences(
                    "push", Context.MODE_MULTI_PROCESS);
        }
    }

    public static void saveString(Context context, String key, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveInt(Context context, String key, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(key, value);
        editor.commit();
        Log.d("BdPushUtils", "saveInt key : " + key + "      value : "+ value);
    }

}
