package com.baidu.hybrid.servicebridge.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.hybrid.servicebridge.ServiceBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the container's preferences. With multi-process mode on, each file is one instance per
 * process whose commits reach the other processes; otherwise the plain platform preferences.
 */
public class SharedPreferenceManager {

    private static final Map<String, SharedPreferences> PREFERENCES = new HashMap<String, SharedPreferences>();

    private SharedPreferenceManager() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        ServiceBridge bridge = ServiceBridge.getInstance();
        if (bridge == null || !bridge.enableMultiProcess()) {
            return context.getSharedPreferences(name, mode);
        }
        synchronized (PREFERENCES) {
            SharedPreferences preferences = PREFERENCES.get(name);
            if (preferences == null) {
                preferences = new MajorSharedPreferences(context, name, mode);
                PREFERENCES.put(name, preferences);
            }
            return preferences;
        }
    }

}
