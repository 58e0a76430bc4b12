// Plain stand-in for the mini-app engine's AbsConfigProcessor (the engine is not rebuilt here): its members do nothing or answer empty.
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
