/*
 * Reads the device's Android release name and model from Build.
 */
package com.baidu.commonkit.util;

import android.os.Build;

public class PhoneUtils {

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
