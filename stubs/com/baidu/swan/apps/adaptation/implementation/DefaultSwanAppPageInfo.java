// Plain stand-in for the mini-app engine's DefaultSwanAppPageInfo (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPageInfo;
import com.baidu.swan.apps.runtime.SwanApp;
import org.json.JSONObject;

public class DefaultSwanAppPageInfo implements ISwanAppPageInfo {
    public DefaultSwanAppPageInfo() {
    }

    public void updatePageInfo(SwanApp swanApp, JSONObject jSONObject) {
    }
}
