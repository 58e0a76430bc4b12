/*
 * Reads and writes string values in the preferences private to one Activity
 * (Activity.getPreferences), where an empty string stands for an absent key.
 */
package com.baidu.hybrid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceUtils {

    public static void putActivityString(Activity activity, String key, String value) {
        // A null activity, empty key or empty value is silently ignored. apply writes to disk
        // asynchronously, but reads see the new value at once.
        if (activity == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getActivityString(Activity activity, String key) {
        return activity.getPreferences(Context.MODE_PRIVATE).getString(key, "");
    }

    public static boolean containsActivityKey(Activity activity, String key){
        return !TextUtils.isEmpty(activity.getPreferences(Context.MODE_PRIVATE).getString(key, ""));
    }


}
