package com.baidu.swan.apps.runtime.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's config (its app.json) as loaded from the package, with the window settings pages start
 * from.
 */
public class SwanAppConfigData {

    public WindowConfig windowConfig = WindowConfig.createDefault();

    private String configText = "";

    public SwanAppConfigData() {
    }

    /**
     * Reads a config text; text that is not a JSON object gives null.
     */
    public static SwanAppConfigData fromJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
        SwanAppConfigData data = new SwanAppConfigData();
        data.configText = text;
        return data;
    }

    public String toConfigString() {
        return configText;
    }
}
