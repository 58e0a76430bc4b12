/*
 * A singleton that opens named preferences files in multi-process mode through the application
 * context.
 */
package com.baidu.sofire.ac;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Hands out the preferences files the SDK shares between the app's processes.
 */
public class F {
    private static final F INSTANCE = new F();

    public static F getInstance() {
        return INSTANCE;
    }

    /** A file of the given name; an empty name is the SDK's own file. */
    public SharedPreferences getCustomMutiProcessSharedPreferences(Context context, String name) {
        // Null and empty names both fall back to the SDK's file, so every "" call from FH and
        // PrvStateManager shares that one file.
        String file = TextUtils.isEmpty(name) ? "sofire_prv" : name;
        // The application context ties the file to no caller's lifetime, and MODE_MULTI_PROCESS
        // makes Android re-check the file on disk when another process has changed it.
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_MULTI_PROCESS);
    }
}
