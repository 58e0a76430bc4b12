/*
 * Saves and loads one int under the key "religion" in a private preferences file, so the value
 * outlives the process.
 */
package com.baidu.mshield.x6.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The engine's persisted state, in the private preferences file "mshield_x6".
 */
public class RecordStore {

    private final SharedPreferences preferences;

    public RecordStore(Context context) {
        preferences = context.getSharedPreferences("mshield_x6", Context.MODE_PRIVATE);
    }

    public void saveState(int religion) {
        // apply writes to disk in the background, but a load in the same process right after still
        // sees the new value.
        preferences.edit().putInt("religion", religion).apply();
    }

    /**
     * The saved state, or -1 when none was saved.
     */
    public int loadState() {
        return preferences.getInt("religion", -1);
    }
}
