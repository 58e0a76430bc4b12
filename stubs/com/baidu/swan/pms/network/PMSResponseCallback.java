// Plain stand-in for the mini-app engine's PMSResponseCallback (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.pms.network;

import com.baidu.swan.pms.callback.PMSCallback;
import com.baidu.swan.pms.model.PMSError;
import org.json.JSONObject;

public class PMSResponseCallback {
    public PMSCallback pmsCallback;

    public PMSResponseCallback() {
    }

    public PMSResponseCallback(Object obj, Object obj2) {
    }

    protected String getRequestName() {
        return null;
    }

    protected boolean isDataValid(Object obj) {
        return false;
    }

    protected Object parseData(JSONObject jSONObject) {
        return null;
    }

    protected PMSError processData(Object obj) {
        return null;
    }
}
