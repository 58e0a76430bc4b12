// Plain stand-in for the mini-app engine's SwanApiResult (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.result;

import org.json.JSONObject;

public class SwanApiResult implements ISwanApiResult {
    public SwanApiResult() {
    }

    public SwanApiResult(int value) {
    }

    public SwanApiResult(int value, String text) {
    }

    public SwanApiResult(int value, String text, JSONObject jSONObject) {
    }

    public boolean isSuccess() {
        return false;
    }

    public String toJsonString() {
        return null;
    }
}
