// Plain stand-in for the mini-app engine's SwanAppGuideToast (the engine is not rebuilt here): its members do nothing or answer empty.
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
