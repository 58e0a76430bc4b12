// Plain stand-in for the mini-app engine's RequestApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.network;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import org.json.JSONObject;

public class RequestApi {
    public RequestApi() {
    }

    public RequestApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult cancelRequest(String text) {
        return null;
    }

    public ISwanApiResult request(JSONObject jSONObject) {
        return null;
    }
}
