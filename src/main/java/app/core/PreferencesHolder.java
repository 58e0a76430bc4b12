/*
 * Lazily creates one shared AppPreferences from the first context passed in; later calls return
 * that same object and ignore their own context.
 */
package app.core;

import android.content.Context;

import net.grandcentrix.tray.AppPreferences;

/**
 * 持有sdk内部的使用的 AppPreferences 对象
 */

public class PreferencesHolder {
    private Context context;
    private AppPreferences prefs = null;
    private static PreferencesHolder instance = null;

    private PreferencesHolder(Context context) {
        // If that first context is null, prefs stays null for every later caller.
        if (context == null) {
            return;
        }
        this.context = context;
        prefs = new AppPreferences(context);

    }


    public static AppPreferences getPreferences(Context context) {
        if (PreferencesHolder.instance == null) {
            PreferencesHolder.instance = new PreferencesHolder(context);
        }
        return PreferencesHolder.instance.prefs;
    }


}
