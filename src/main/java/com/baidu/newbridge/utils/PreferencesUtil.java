/*
 * Wraps one private SharedPreferences file behind static getters and putters. initPrefs stores the
 * file, and every other call goes through getPreferences, which throws IllegalStateException when
 * the file is missing, so a call made before initialisation fails at once. Objects are stored as
 * JSON strings through one shared Gson instance, and every write uses apply.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's key-value settings, kept in one preference file. initPrefs must run first (the
 * application does it in onCreate).
 */
public class PreferencesUtil {

    /**
     * Changing the name points at a new file, and values saved under the old name are no longer
     * read.
     */
    private static final String PREFERENCES_NAME = "com.baidu.newbridge.preferences";

    private static SharedPreferences preferences;

    /**
     * One shared instance serves every call; Gson can be used from several threads.
     */
    private static final Gson GSON = new Gson();

    public static void initPrefs(Context context) {
        // The application context is stored, so this static field holds no activity.
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPreferences() {
        if (preferences == null) {
            throw new IllegalStateException("PreferencesUtil.initPrefs was not called");
        }
        return preferences;
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read from memory at
        // once.
        getPreferences().edit().putString(key, value).apply();
    }

    public static String loadString(String key, String defValue) {
        // Same as getString, just as saveString matches putString.
        return getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        putString(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // Reading a key that was stored with another type throws ClassCastException.
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    /**
     * Stores the object as JSON; null removes the key.
     */
    public static void putObject(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        // Serialized with Gson; read it back with getObject and the same class.
        putString(key, GSON.toJson(value));
    }

    /**
     * The object stored under key, or null when there is none or it no longer parses as clazz.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            // Stored text that no longer fits the class gives null, and the text stays stored.
            return null;
        }
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
