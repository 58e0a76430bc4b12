package com.baidu.swan.config.core.processor;

import org.json.JSONObject;

public class AbsConfigProcessor {
    public AbsConfigProcessor() {
    }

    public JSONObject getConfigData(JSONObject jSONObject) {
        return null;
    }

    public void processConfig(JSONObject jSONObject) {
    }
}
