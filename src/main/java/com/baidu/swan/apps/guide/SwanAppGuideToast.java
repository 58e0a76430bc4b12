package com.baidu.swan.apps.guide;

import org.json.JSONObject;

public class SwanAppGuideToast {
    public SwanAppGuideToast() {
    }

    public static String getGuideHint() {
        return null;
    }

    public static String getGuideMessage() {
        return null;
    }

    public static void showGuide(JSONObject jSONObject) {
    }
}
