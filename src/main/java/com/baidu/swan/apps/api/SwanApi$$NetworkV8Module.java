/*
 * Exposes network calls to JavaScript through @JavascriptInterface methods. Each method returns a
 * JSON string; request takes a JsObject and the others take plain strings. Every method follows
 * one path: it fetches or lazily creates its backing API object in mApis, lets
 * SwanApiSafeUtils.checkSafety veto the call, then lets MasterIsolationHelper veto it for the
 * current JS container, and only then delegates. cancelRequest and request share one RequestApi
 * under one key, and getNetworkType and networkStatusChange share one NetworkApi, so any state
 * held in those objects is seen by both callers. A null result from the delegate becomes an empty
 * string.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.searchbox.v8engine.JsObject;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.network.CallServiceApi;
import com.baidu.swan.apps.api.module.network.NetworkApi;
import com.baidu.swan.apps.api.module.network.RequestApi;
import com.baidu.swan.apps.api.performance.SwanSpecifiedApiMarker;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SwanApi$$NetworkV8Module {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";

    // API instances, created lazily and cached by key
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    /**
     * Set once in the constructor. It is handed to every API object this module creates and is
     * asked for the JS container on each call that passes the safety check, so it must be non-null
     * before any such call runs.
     */
    private ISwanApiContext mSwanApiContext = null;

    public SwanApi$$NetworkV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface()
    public String callService(String param) {

        CallServiceApi api = null;
        // Reuses the CallServiceApi cached by an earlier call. A missing entry fails the
        // instanceof test, so the else branch builds a new instance from mSwanApiContext and
        // caches it under the same key for later calls.
        Object objInstance = mApis.get("-1076509454");
        if ((objInstance != null) && (objInstance instanceof CallServiceApi)) {
            api = (CallServiceApi) objInstance;
        } else {
            api = new CallServiceApi(mSwanApiContext);
            mApis.put("-1076509454", api);
        }

        String resultStr = "";
        // A true first value means the call must not go ahead. The second value is then the reply,
        // and neither the isolation check nor the API is reached.
        Pair<Boolean, ISwanApiResult> safeResult = SwanApiSafeUtils.checkSafety(api, "swanAPI/callService");
        if (safeResult.first) {
            resultStr = safeResult.second.toJsonString();
        } else {
            // Reached only after the safety check lets the call through. A container that must be
            // intercepted gets code 1001 with the fixed message below instead of the real call.
            if (MasterIsolationHelper.shouldIntercept(mSwanApiContext.getJsContainer(), "Network.callService")) {
                SwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                resultStr = result.toJsonString();
            } else {
                // The do/while(false) body runs exactly once, and a null result breaks out of it
                // early. resultStr then keeps its empty-string default, and the caller receives ""
                // rather than a JSON body.
                do {
                    ISwanApiResult result = api.callService(param);
                    if (result == null) {
                        break;
                    }
                    resultStr = result.toJsonString();
                } while (false);
            }
        }
        return resultStr;
    }

    @JavascriptInterface()
    public String cancelRequest(String param) {

        RequestApi api = null;
        // Uses the same key as request, so cancelRequest works on the RequestApi instance that
        // request created. If cancel comes first, it creates and caches that instance itself.
        Object objInstance = mApis.get("968563034");
        if ((objInstance != null) && (objInstance instanceof RequestApi)) {
            api = (RequestApi) objInstance;
        } else {
            api = new RequestApi(mSwanApiContext);
            mApis.put("968563034", api);
        }

        String resultStr = "";
        Pair<Boolean, ISwanApiResult> safeResult = SwanApiSafeUtils.checkSafety(api, "swanAPI/cancelRequest");
        if (safeResult.first) {
            resultStr = safeResult.second.toJsonString();
        } else {
            if (MasterIsolationHelper.shouldIntercept(mSwanApiContext.getJsContainer(), "Network.cancelRequest")) {
                SwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                resultStr = result.toJsonString();
            } else {
                do {
                    ISwanApiResult result = api.cancelRequest(param);
                    if (result == null) {
                        break;
                    }
                    resultStr = result.toJsonString();
                } while (false);
            }
        }
        return resultStr;
    }

    @JavascriptInterface()
    public String getNetworkType() {

        NetworkApi api = null;
        // networkStatusChange looks up this same key, so both methods use one NetworkApi object.
        Object objInstance = mApis.get("453220699");
        if ((objInstance != null) && (objInstance instanceof NetworkApi)) {
            api = (NetworkApi) objInstance;
        } else {
            api = new NetworkApi(mSwanApiContext);
            mApis.put("453220699", api);
        }

        String resultStr = "";
        Pair<Boolean, ISwanApiResult> safeResult = SwanApiSafeUtils.checkSafety(api, "swanAPI/getNetworkType");
        if (safeResult.first) {
            resultStr = safeResult.second.toJsonString();
        } else {
            if (MasterIsolationHelper.shouldIntercept(mSwanApiContext.getJsContainer(), "Network.getNetworkType")) {
                SwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                resultStr = result.toJsonString();
            } else {
                do {
                    // Takes no argument, so nothing is parsed before delegating.
                    ISwanApiResult result = api.getNetworkType();
                    if (result == null) {
                        break;
                    }
                    resultStr = result.toJsonString();
                } while (false);
            }
        }
        return resultStr;
    }

    @JavascriptInterface()
    public String networkStatusChange(String param) {

        NetworkApi api = null;
        Object objInstance = mApis.get("453220699");
        if ((objInstance != null) && (objInstance instanceof NetworkApi)) {
            api = (NetworkApi) objInstance;
        } else {
            api = new NetworkApi(mSwanApiContext);
            mApis.put("453220699", api);
        }

        String resultStr = "";
        Pair<Boolean, ISwanApiResult> safeResult = SwanApiSafeUtils.checkSafety(api, "swanAPI/networkStatusChange");
        if (safeResult.first) {
            resultStr = safeResult.second.toJsonString();
        } else {
            if (MasterIsolationHelper.shouldIntercept(mSwanApiContext.getJsContainer(), "Network.networkStatusChange")) {
                SwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                resultStr = result.toJsonString();
            } else {
                do {
                    ISwanApiResult result = api.networkStatusChange(param);
                    if (result == null) {
                        break;
                    }
                    resultStr = result.toJsonString();
                } while (false);
            }
        }
        return resultStr;
    }

    @JavascriptInterface()
    public String request(JsObject param) {
        // The finally block makes markEnd("request") pair with this markStart on every exit. That
        // covers whichever branch filled resultStr and any exception thrown by the gates, the
        // parser or the API.
        try {
            SwanSpecifiedApiMarker.getInstance().markStart("request");
            RequestApi api = null;
            Object objInstance = mApis.get("968563034");
            if ((objInstance != null) && (objInstance instanceof RequestApi)) {
                api = (RequestApi) objInstance;
            } else {
                api = new RequestApi(mSwanApiContext);
                mApis.put("968563034", api);
            }

            String resultStr = "";
            Pair<Boolean, ISwanApiResult> safeResult = SwanApiSafeUtils.checkSafety(api, "swanAPI/request");
            if (safeResult.first) {
                resultStr = safeResult.second.toJsonString();
            } else {
                if (MasterIsolationHelper.shouldIntercept(mSwanApiContext.getJsContainer(), "Network.request")) {
                    SwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                    resultStr = result.toJsonString();
                } else {
                    // Turns the JsObject into a JSONObject. A failed conversion returns its own
                    // error result, and a success without an object yields INVALID_PARAMS, so
                    // api.request only ever receives a non-null JSONObject.
                    Pair<ISwanApiResult, JSONObject> handlePair = SwanBaseApi.handleJsObjectForOneArg(param);
                    if (!handlePair.first.isSuccess()) {
                        resultStr = handlePair.first.toJsonString();
                    } else if (null == handlePair.second) {
                        resultStr = ISwanApiResult.INVALID_PARAMS.toJsonString();
                    } else {
                        do {
                            ISwanApiResult result = api.request(handlePair.second);
                            if (result == null) {
                                break;
                            }
                            resultStr = result.toJsonString();
                        } while (false);
                    }
                }
            }
            return resultStr;
        } finally {
            SwanSpecifiedApiMarker.getInstance().markEnd("request");
        }
    }
}
