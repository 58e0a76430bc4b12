// Plain stand-in for the mini-app engine's DefaultSwanGameCenterImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanGameCenter;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.gamecenter.IGameCenterCallback;
import org.json.JSONObject;

public class DefaultSwanGameCenterImpl implements ISwanGameCenter {
    public DefaultSwanGameCenterImpl() {
    }

    public SwanApiResult callGameCenter(String text, JSONObject jSONObject, IGameCenterCallback iGameCenterCallback) {
        return null;
    }
}
