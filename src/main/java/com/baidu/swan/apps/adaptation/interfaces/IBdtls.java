/*
 * Contract for a raw byte-body handler, a config request answered through a PMS HTTP callback, and
 * a JSON request send that returns a boolean.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import com.baidu.swan.apps.api.module.network.CloudCacheSwitch;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.pms.network.PMSHttpClient;

import okhttp3.Callback;

import org.json.JSONObject;

public interface IBdtls {

    void handleConfsk(byte[] body);

    void requestConfig(String configUrl, String keyInfo, PMSHttpClient.PMSHttpClientCallback callback);

    /**
     * cryptoProps hands back a String through a TypedCallback.
     */
    boolean sendRequest(SwanApp app, JSONObject data, String url, String cb, Callback callback, CloudCacheSwitch.State force, TypedCallback<String> cryptoProps);
}
