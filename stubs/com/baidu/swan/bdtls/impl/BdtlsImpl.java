// Plain stand-in for the mini-app engine's BdtlsImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.bdtls.impl;

import com.baidu.swan.apps.adaptation.interfaces.IBdtls;
import com.baidu.swan.apps.api.module.network.CloudCacheSwitch;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.pms.network.PMSHttpClient;
import okhttp3.Callback;
import org.json.JSONObject;

public class BdtlsImpl implements IBdtls {
    public BdtlsImpl() {
    }

    public void handleConfsk(byte[] bytes) {
    }

    public void requestConfig(String text, String text2, PMSHttpClient.PMSHttpClientCallback pMSHttpClientCallback) {
    }

    public boolean sendRequest(SwanApp swanApp, JSONObject jSONObject, String text, String text2, Callback callback, CloudCacheSwitch.State state, TypedCallback<String> typedCallback) {
        return false;
    }
}
