/*
 * Bridges network actions to WebView JavaScript, where every argument arrives as a String and
 * every reply leaves as a JSON string. A call first resolves its API object from mApis, creating
 * and caching it on first use. It then passes two gates in order, SwanApiSafeUtils.checkSafety and
 * MasterIsolationHelper.shouldIntercept, and either gate can answer in place of the API. Because
 * keys are shared, request and cancelRequest reach one RequestApi, and getNetworkType and
 * networkStatusChange reach one NetworkApi. Only request parses its string into JSON; the other
 * methods pass the raw string on.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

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

public class SwanApi$$NetworkWebviewModule {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";

    // API instances, created lazily and cached by key
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    /**
     * Assigned only by the constructor. It supplies both the constructor argument for every cached
     * API object and the JS container checked by the isolation gate.
     */
    private ISwanApiContext mSwanApiContext = null;

    public SwanApi$$NetworkWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface()
    public String callService(String param) {

        CallServiceApi api = null;
        // Looks up the cached CallServiceApi. A miss, or an entry of another type, makes this call
        // create a new instance and put it under the same key, so later calls reuse it.
        Object objInstance = mApis.get("-1076509454");
        if ((objInstance != null) && (objInstance instanceof CallServiceApi)) {
            api = (CallServiceApi) objInstance;
        } else {
            api = new CallServiceApi(mSwanApiContext);
            mApis.put("-1076509454", api);
        }

        String resultStr = "";
        // When the pair's first value is true, its second value is the whole reply, and the API is
        // never invoked.
        Pair<Boolean, ISwanApiResult> safeResult = SwanApiSafeUtils.checkSafety(api, "swanAPI/callService");
        if (safeResult.first) {
            resultStr = safeResult.second.toJsonString();
        } else {
            // Checked only once the safety gate lets the call through. Interception answers with
            // code 1001 and skips the API call entirely.
            if (MasterIsolationHelper.shouldIntercept(mSwanApiContext.getJsContainer(), "Network.callService")) {
                SwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                resultStr = result.toJsonString();
            } else {
                // Runs once. A null result breaks out before assignment, so the method returns the
                // empty string it started with.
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
        // Shares its key with request, so a cancel reaches the RequestApi that request used, or
        // creates that instance itself if no request came first.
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
        // Same key as in networkStatusChange, so these two methods operate on one NetworkApi
        // instance.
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
                    // The raw string goes to NetworkApi unparsed; any validation of it happens
                    // inside that call.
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
    public String request(String param) {
        // The try/finally ensures markEnd("request") always follows markStart. This holds whether
        // a gate, the parser or the API produced the reply, and also when any of them throws.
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
                    // Parses the JSON text. A failure returns the parser's own error result, and a
                    // success with no object returns INVALID_PARAMS. Only a non-null JSONObject
                    // reaches api.request.
                    Pair<ISwanApiResult, JSONObject> handlePair = SwanBaseApi.parseStringParam(param);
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
