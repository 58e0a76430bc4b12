/*
 * Reads the saved cloud settings JSON from a private preferences file through one shared instance;
 * nothing shown here writes it.
 */
package com.baidu.webkit.internal.cloudsetting;

import android.content.Context;

/**
 * Keeps the cloud settings' JSON that the main process received, so that other processes can read
 * it.
 */
public final class CloudSettingFetcher {

    static final String PREFS_NAME = "zeus_cloud_settings";

    static final String KEY_JSON = "json";

    private static final CloudSettingFetcher INSTANCE = new CloudSettingFetcher();

    private CloudSettingFetcher() {
    }

    public static CloudSettingFetcher instance() {
        return INSTANCE;
    }

    /**
     * The saved JSON, or null when there is none or no context.
     */
    public String local(Context context) {
        if (context == null) {
            return null;
        }
        // Reads the json key of the zeus_cloud_settings file, and a missing file or key gives
        // null.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_JSON, null);
    }
}
