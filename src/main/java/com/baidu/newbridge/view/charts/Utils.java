/*
 * Static helpers that check whether a string is empty and whether this app, or a given activity,
 * is in front, both through the ActivityManager system service.
 */
package com.baidu.newbridge.view.charts;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * The app's helpers beside the byte and process ones of the link layer's Utils (which it extends,
 * so byteArray2Long and isApplicationBroughtToBackground are those): empty strings, and whether
 * the app (or an activity) is the one in front.
 */
public class Utils extends com.baidu.blink.utils.Utils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when one of this app's processes is in the foreground.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // No ActivityManager, or no process list, is taken as not in front.
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A process counts only at IMPORTANCE_FOREGROUND and only if its package list holds
            // this app's package name; a visible but not foreground process is not enough.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.pkgList != null) {
                for (String name : process.pkgList) {
                    if (TextUtils.equals(name, packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when the activity is the top one of the app's task.
     */
    @SuppressWarnings("deprecation")
    public static boolean isTopActivity(Activity activity, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Asks for the single most recent task and looks only at its top activity.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // Compares class names, so any instance of the same activity class on top counts, not just
        // this object.
        return top != null && top.getClassName().equals(activity.getClass().getName());
    }
}
