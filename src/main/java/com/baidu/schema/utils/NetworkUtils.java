/*
 * Sets a system property that HttpURLConnection reads, so the setting affects connections opened
 * afterwards.
 */
package com.baidu.schema.utils;

import android.os.Build;

public class NetworkUtils {

    /**
     * Before Froyo, HttpURLConnection could hand out a pooled connection that was already closed,
     * so keep-alive is switched off there.
     */
    public static void disableConnectionReuseIfNecessary() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }
}
