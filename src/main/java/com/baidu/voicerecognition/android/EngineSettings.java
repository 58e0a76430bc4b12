/*
 * Stores the volume in a private SharedPreferences file under the key "volume". save uses apply,
 * so the write reaches disk in the background while reads in the same process see it at once.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;

/**
 * Keeps the engine's last volume setting (0 to 255) between sessions.
 */
final class EngineSettings {
    private static final String PREFS = "voice_engine_settings";

    /** Values outside 0 to 255 are not kept. */
    static void save(Context context, int volume) {
        if (volume < 0 || volume > 255) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("volume", volume).apply();
    }

    /** The kept volume, -1 when none is kept. */
    static int getInstance(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("volume", -1);
    }

    private EngineSettings() {
    }
}
