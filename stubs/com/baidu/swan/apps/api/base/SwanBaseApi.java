// Plain stand-in for the mini-app engine's SwanBaseApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.base;

import android.util.Pair;
import com.baidu.searchbox.v8engine.JsObject;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import org.json.JSONObject;

public class SwanBaseApi {
    public SwanBaseApi() {
    }

    public SwanBaseApi(ISwanApiContext iSwanApiContext) {
    }

    public static Pair<ISwanApiResult,JSONObject> handleJsObjectForOneArg(JsObject jsObject) {
        return null;
    }

    public static Pair<ISwanApiResult,JSONObject> parseStringParam(String text) {
        return null;
    }

    protected String getLogTag() {
        return null;
    }

    protected String getModuleName() {
        return null;
    }

    public void invokeCallback(String text, SwanApiResult swanApiResult) {
    }
}
