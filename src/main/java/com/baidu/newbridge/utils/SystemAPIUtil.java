/*
 * Uses reflection, on Android API levels 28 and 29 only, to make a platform class constructor
 * accessible and to set the hidden-API warning flag on the current ActivityThread. Each step runs
 * in its own try, so a failure in one is printed and does not stop the other.
 */
package com.baidu.newbridge.utils;

import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemAPIUtil {
    public static void unlockHiddenApi() {
        // Exits below P and from R onward, so only API levels 28 and 29 go on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return;
        }

        try {
            Class<?> packageClz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> packageConstructor = packageClz.getDeclaredConstructor(String.class);
            packageConstructor.setAccessible(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 标记隐藏API警告已显示，避免再次弹出
        try {
            Class<?> activityTh = Class.forName("android.app.ActivityThread");
            Method currentAT = activityTh.getDeclaredMethod("currentActivityThread");
            currentAT.setAccessible(true);
            Object at = currentAT.invoke(null);
            Field declaredField = activityTh.getDeclaredField("mHiddenApiWarningShown");
            declaredField.setAccessible(true);
            declaredField.setBoolean(at, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
