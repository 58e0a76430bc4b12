/*
 * Stores the application context rather than the context passed in, so no page is held after it
 * closes; the value is null until set.
 */
package com.baidu.poly.util;

import android.content.Context;

/**
 * The application context the SDK's pages hand over when they start.
 */
public class SdkRunTime {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
