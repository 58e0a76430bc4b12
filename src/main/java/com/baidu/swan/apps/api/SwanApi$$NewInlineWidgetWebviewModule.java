/*
 * Offers WebView JavaScript the blur and focus calls, which take a JSON string and reach
 * InlineWidgetV2Api's hideInlineInput and showInlineInput. A single InlineWidgetV2Api, built
 * lazily from mSwanApiContext and cached in mApis under one key, serves both methods. Each call
 * passes the safety gate, then the isolation gate, then string parsing; the first step that fails
 * supplies the JSON reply. Only a call that clears all three reaches the API, whose null result
 * becomes an empty string.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.inlinewidgetv2.InlineWidgetV2Api;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SwanApi$$NewInlineWidgetWebviewModule {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";

    // API instances, created lazily and cached by key
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    /**
     * Assigned once in the constructor. Each call that passes the safety gate dereferences it for
     * the JS container, and it is the argument used to build the cached API object.
     */
    private ISwanApiContext mSwanApiContext = null;

    public SwanApi$$NewInlineWidgetWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface()
    public String blur(String param) {

        InlineWidgetV2Api api = null;
        // Lookup with a create-on-miss fallback. The instance created here is stored under the key
        // that focus also reads, so the two methods share it.
        Object objInstance = mApis.get("-507258837");
        if ((objInstance != null) && (objInstance instanceof InlineWidgetV2Api)) {
            api = (InlineWidgetV2Api) objInstance;
        } else {
            api = new InlineWidgetV2Api(mSwanApiContext);
            mApis.put("-507258837", api);
        }

        String resultStr = "";
        // If the pair's first value is true, its second value is the reply and the call goes no
        // further.
        Pair<Boolean, ISwanApiResult> safeResult = SwanApiSafeUtils.checkSafety(api, "swanAPI/blur");
        if (safeResult.first) {
            resultStr = safeResult.second.toJsonString();
        } else {
            if (MasterIsolationHelper.shouldIntercept(mSwanApiContext.getJsContainer(), "NewInlineWidget.blur")) {
                SwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                resultStr = result.toJsonString();
            } else {
                // Parses the JSON text. A parse failure returns its own result, and a success with
                // no object returns INVALID_PARAMS, so hideInlineInput always gets a non-null
                // JSONObject.
                Pair<ISwanApiResult, JSONObject> handlePair = SwanBaseApi.parseStringParam(param);
                if (!handlePair.first.isSuccess()) {
                    resultStr = handlePair.first.toJsonString();
                } else if (null == handlePair.second) {
                    resultStr = ISwanApiResult.INVALID_PARAMS.toJsonString();
                } else {
                    do {
                        // A null result exits the single-pass loop and leaves the reply as the
                        // empty string.
                        ISwanApiResult result = api.hideInlineInput(handlePair.second);
                        if (result == null) {
                            break;
                        }
                        resultStr = result.toJsonString();
                    } while (false);
                }
            }
        }
        return resultStr;
    }

    @JavascriptInterface()
    public String focus(String param) {

        InlineWidgetV2Api api = null;
        Object objInstance = mApis.get("-507258837");
        if ((objInstance != null) && (objInstance instanceof InlineWidgetV2Api)) {
            api = (InlineWidgetV2Api) objInstance;
        } else {
            api = new InlineWidgetV2Api(mSwanApiContext);
            mApis.put("-507258837", api);
        }

        String resultStr = "";
        Pair<Boolean, ISwanApiResult> safeResult = SwanApiSafeUtils.checkSafety(api, "swanAPI/focus");
        if (safeResult.first) {
            resultStr = safeResult.second.toJsonString();
        } else {
            if (MasterIsolationHelper.shouldIntercept(mSwanApiContext.getJsContainer(), "NewInlineWidget.focus")) {
                SwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                resultStr = result.toJsonString();
            } else {
                Pair<ISwanApiResult, JSONObject> handlePair = SwanBaseApi.parseStringParam(param);
                if (!handlePair.first.isSuccess()) {
                    resultStr = handlePair.first.toJsonString();
                } else if (null == handlePair.second) {
                    resultStr = ISwanApiResult.INVALID_PARAMS.toJsonString();
                } else {
                    do {
                        // showInlineInput receives only a parsed, non-null JSONObject. If it
                        // returns null, the empty-string default is returned.
                        ISwanApiResult result = api.showInlineInput(handlePair.second);
                        if (result == null) {
                            break;
                        }
                        resultStr = result.toJsonString();
                    } while (false);
                }
            }
        }
        return resultStr;
    }
}
