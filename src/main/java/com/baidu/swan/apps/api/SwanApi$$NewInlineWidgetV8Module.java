/*
 * Maps the JavaScript blur and focus calls onto InlineWidgetV2Api's hideInlineInput and
 * showInlineInput, taking a JsObject and returning a JSON string. Both methods share one
 * InlineWidgetV2Api cached in mApis under a single key, so whichever is called first creates it
 * and both reuse it. The safety gate's result comes back if it blocks the call, and code 1001
 * comes back if MasterIsolationHelper intercepts the container. A parse error or INVALID_PARAMS
 * comes back when the argument yields no JSONObject. Otherwise the API's JSON comes back, or an
 * empty string if the API returns null.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.searchbox.v8engine.JsObject;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.inlinewidgetv2.InlineWidgetV2Api;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SwanApi$$NewInlineWidgetV8Module {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";

    // API instances, created lazily and cached by key
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    /**
     * Set by the constructor. It is passed to the InlineWidgetV2Api when it is created and is
     * asked for the JS container on calls that pass the safety gate.
     */
    private ISwanApiContext mSwanApiContext = null;

    public SwanApi$$NewInlineWidgetV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface()
    public String blur(JsObject param) {

        InlineWidgetV2Api api = null;
        // focus looks up this same key, so blur and focus act on one shared InlineWidgetV2Api
        // instance.
        Object objInstance = mApis.get("-507258837");
        if ((objInstance != null) && (objInstance instanceof InlineWidgetV2Api)) {
            api = (InlineWidgetV2Api) objInstance;
        } else {
            api = new InlineWidgetV2Api(mSwanApiContext);
            mApis.put("-507258837", api);
        }

        String resultStr = "";
        // A true first value stops the call here, and its paired result is returned as JSON.
        Pair<Boolean, ISwanApiResult> safeResult = SwanApiSafeUtils.checkSafety(api, "swanAPI/blur");
        if (safeResult.first) {
            resultStr = safeResult.second.toJsonString();
        } else {
            if (MasterIsolationHelper.shouldIntercept(mSwanApiContext.getJsContainer(), "NewInlineWidget.blur")) {
                SwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                resultStr = result.toJsonString();
            } else {
                // The JsObject must convert to a non-null JSONObject before the API is called;
                // either a failed conversion or a null object ends the call with an error JSON.
                Pair<ISwanApiResult, JSONObject> handlePair = SwanBaseApi.handleJsObjectForOneArg(param);
                if (!handlePair.first.isSuccess()) {
                    resultStr = handlePair.first.toJsonString();
                } else if (null == handlePair.second) {
                    resultStr = ISwanApiResult.INVALID_PARAMS.toJsonString();
                } else {
                    do {
                        // blur delegates to hideInlineInput. A null return breaks out of the
                        // single-pass loop and leaves the reply empty.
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
    public String focus(JsObject param) {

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
                Pair<ISwanApiResult, JSONObject> handlePair = SwanBaseApi.handleJsObjectForOneArg(param);
                if (!handlePair.first.isSuccess()) {
                    resultStr = handlePair.first.toJsonString();
                } else if (null == handlePair.second) {
                    resultStr = ISwanApiResult.INVALID_PARAMS.toJsonString();
                } else {
                    do {
                        // focus delegates to showInlineInput. As in blur, a null result leaves
                        // resultStr as the empty string.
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
