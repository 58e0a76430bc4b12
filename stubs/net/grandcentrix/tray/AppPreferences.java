// Stand-in for the Tray library's AppPreferences (multi-process preferences, not on Maven Central): keeps the values in a private SharedPreferences file.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // Values live in one ordinary SharedPreferences file, which Android does not keep in step
        // between processes, unlike Tray, which stores through a content provider so other
        // processes see changes.
        preferences = context.getApplicationContext().getSharedPreferences("tray_app_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean put(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }
}
