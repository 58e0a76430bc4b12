// Plain stand-in for the mini-app engine's PMSJsonParser (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.pms.utils;

import com.baidu.swan.download.sailor.SailorZip;
import org.json.JSONObject;

public class PMSJsonParser {
    public PMSJsonParser() {
    }

    public static SailorZip parsePackage(JSONObject jSONObject, SailorZip sailorZip) {
        return null;
    }

    public static JSONObject parseString(String text) {
        return null;
    }
}
