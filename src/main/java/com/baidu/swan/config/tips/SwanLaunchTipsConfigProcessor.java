/*
 * Reads launch-screen tip texts from a config payload and saves them through
 * SwanLaunchTipsManager; processing stops unless the payload has a positive version and a tips
 * array, and each entry's tipno becomes a key mapped to its tipmsg.
 */
package com.baidu.swan.config.tips;

import com.baidu.swan.config.core.processor.AbsConfigProcessor;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开屏页提示文案配置处理
 */
public class SwanLaunchTipsConfigProcessor extends AbsConfigProcessor {

    @Override
    public void processConfig(JSONObject jsonObject) {
        JSONObject data = getConfigData(jsonObject);
        if (data == null) {
            return;
        }

        // A missing or non-numeric version reads as 0, which ends processing here.
        int configVersion = data.optInt("version");
        if (configVersion <= 0) {
            return;
        }

        JSONArray tipsArray = data.optJSONArray("tips");
        if (tipsArray == null) {
            return;
        }

        HashMap<String, String> tipsMap = new HashMap<>(tipsArray.length());
        for (int i = 0; i < tipsArray.length(); i++) {
            JSONObject tipJSONObject = tipsArray.optJSONObject(i);
            tipsMap.put(tipJSONObject.optString("tipno"), tipJSONObject.optString("tipmsg"));
        }

        SwanLaunchTipsManager.getInstance().saveTips(tipsMap, configVersion);
    }
}
