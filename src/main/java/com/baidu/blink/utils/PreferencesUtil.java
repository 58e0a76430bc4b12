package com.baidu.blink.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.blink.application.BlinkInitControler;

/**
 * Key-value store of the IM library, kept in the global preference file.
 */
public class PreferencesUtil {

    private static final String GLOBAL_PREFERENCES = "com.baidu.bridge.global";

    private static SharedPreferences getPreferences() {
        return BlinkInitControler.context.getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }
}
