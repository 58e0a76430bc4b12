/*
 * Builds a per-app runtime configuration from a JSON string. Any field that is absent or unusable
 * falls back to its default: runtime mode "0", mask shown and a black mask color. parse is the
 * entry point, and expandShortColor only prepares the color text for Color.parseColor.
 */
package com.baidu.swan.apps.embed.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.swan.apps.SwanAppLibConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <per-app>运行时配置</per-app>
 */
public class SwanAppRuntimeConfig {
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    public String runtimeMode = "0";

    public boolean uiMask = true;

    public int uiMaskColor = Color.BLACK;

    public static SwanAppRuntimeConfig parse(String paramJson) {
        SwanAppRuntimeConfig config = new SwanAppRuntimeConfig();
        // Null or empty input returns the defaults; malformed JSON is caught below and gives the
        // same result.
        if (TextUtils.isEmpty(paramJson)) {
            return config;
        }
        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            config.runtimeMode = jsonObject.optString("runtimeMode", "0");
            // The mask stays on unless UIMask is exactly "0"; a missing key reads as "" and so
            // keeps it on.
            config.uiMask = !TextUtils.equals("0", jsonObject.optString("UIMask"));
            String uiMaskColorStr = jsonObject.optString("UIMaskColor");
            if (!TextUtils.isEmpty(uiMaskColorStr)) {
                try {
                    // A three-digit value such as "#f0a" is widened to "#ff00aa" before
                    // Color.parseColor reads it; a value that still fails to parse is caught and
                    // leaves the black default.
                    uiMaskColorStr = expandShortColor(uiMaskColorStr);
                    config.uiMaskColor = Color.parseColor(uiMaskColorStr);
                } catch (Exception e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return config;
    }

    /**
     * Expand short hex color (#rgb) to #rrggbb
     *
     * @param color source color
     * @return extended color
     */
    private static String expandShortColor(String color) {
        // Only a four-character string starting with '#' is changed; anything else, including an
        // already full "#rrggbb", is returned as is.
        if (!TextUtils.isEmpty(color) && color.length() == 4 && color.charAt(0) == '#') {
            StringBuilder sb = new StringBuilder();
            sb.append(color.charAt(0));
            for (int i = 1; i < 4; i++) {
                char c = color.charAt(i);
                sb.append(c).append(c);
            }
            color = sb.toString();
        }
        return color;
    }
}
