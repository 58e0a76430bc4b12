// Stand-in for the common utils' DeviceId: the app's device id (CUID), made once per install and kept in preferences.
package com.baidu.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.baidu.android.common.security.MD5Util;

import java.util.UUID;

public final class DeviceId {
    private static final String PREFS = "device_id";

    private DeviceId() {
    }

    /**
     * The MD5 of the android id and an install-wide random value, upper case, followed by "|0".
     * The first call makes it; later calls read it back.
     */
    public static String getCUID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cuid = prefs.getString("cuid", null);
        if (cuid == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = (androidId == null ? "" : androidId) + UUID.randomUUID();
            cuid = MD5Util.toMd5(seed.getBytes(), true) + "|0";
            prefs.edit().putString("cuid", cuid).commit();
        }
        return cuid;
    }
}
