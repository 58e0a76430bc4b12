package com.baidu.swan.pms.utils;

import com.baidu.swan.download.sailor.SailorZip;
import org.json.JSONObject;

public class PMSJsonParser {
    public PMSJsonParser() {
    }

    public static SailorZip parsePackage(JSONObject jSONObject, SailorZip sailorZip) {
        return null;
    }

    // TODO-I14 unknown: ["deref:optString"] com/baidu/swan/pms/model/PMSAppInfo.java:212
    public static Object parseString(String text) {
        return null;
    }
}
