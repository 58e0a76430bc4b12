/*
 * Exposes the start and stop of keyboard height change tracking to JavaScript, following the same
 * steps as the interaction module. It reuses or creates a cached API object, lets
 * SwanApiSafeUtils.a answer early, rejects flagged contexts with code 1001, and otherwise calls
 * the API object and returns its result as JSON. Both methods share one SoftKeyboardApi under one
 * key, so stopping reaches the instance that starting created.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.keyboard.SoftKeyboardApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keyboard 模块的 JavascriptInterface 入口
 */

public class SwanApi$$KeyboardV8Module {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";


    /**
     * Holds the single SoftKeyboardApi; a concurrent map is used because JavaScript calls arrive
     * on the WebView's background thread.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    private ISwanApiContext mSwanApiContext;

    public SwanApi$$KeyboardV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Takes no argument, so nothing from JavaScript reaches SoftKeyboardApi.
     */
    @JavascriptInterface
    public String startKeyboardHeightChange() {
        Object obj = mApis.get("-137346255");
        SoftKeyboardApi api;
        if (obj != null && obj instanceof SoftKeyboardApi) {
            api = (SoftKeyboardApi) obj;
        } else {
            api = new SoftKeyboardApi(mSwanApiContext);
            mApis.put("-137346255", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/startKeyboardHeightChange");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Keyboard.startKeyboardHeightChange")) {
            // The isolation check uses the "Keyboard." prefix, not the "swanAPI/" name passed to
            // the earlier check.
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.agb();
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Finds the same cached SoftKeyboardApi as startKeyboardHeightChange because both methods use
     * this key.
     */
    @JavascriptInterface
    public String stopKeyboardHeightChange() {
        Object obj = mApis.get("-137346255");
        SoftKeyboardApi api;
        if (obj != null && obj instanceof SoftKeyboardApi) {
            api = (SoftKeyboardApi) obj;
        } else {
            api = new SoftKeyboardApi(mSwanApiContext);
            mApis.put("-137346255", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/stopKeyboardHeightChange");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Keyboard.stopKeyboardHeightChange")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.agd();
        // A null result is returned as an empty string.
        if (result == null) return "";
        return result.toJsonString();
    }


}
