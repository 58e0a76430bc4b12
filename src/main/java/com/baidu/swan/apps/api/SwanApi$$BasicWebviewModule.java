/*
 * Offers the same subpackage-loading and WebView-message bridge methods as SwanApi$$BasicV8Module,
 * with the same keys, gate names and delegate calls. A call resolves its API object through this
 * module's own mApis, creating it with mSwanApiContext when absent. It then stops early on a true
 * SwanApiSafeUtils.a pair or a true MasterIsolationHelper.a check; otherwise it returns the API
 * result as JSON. The single and plural load calls share one PreLoadSubPackageApi.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.basic.PreLoadSubPackageApi;
import com.baidu.swan.apps.api.module.basic.SwanPostMsgToWebViewApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$BasicWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;

    /**
     * Per-instance cache filled on first use and never cleared here, so objects are not shared
     * with the V8 module.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$BasicWebviewModule(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * 加载单个分包
     * @param param 参数JSON串
     * @return 返回结果JSON串
     */
    @JavascriptInterface
    public String loadSubPackage(String param) {
        PreLoadSubPackageApi api = null;

        // This slot is shared with loadSubPackages. After either call constructs the
        // PreLoadSubPackageApi, the other passes the instanceof test and reuses it.
        String hashCode = "-1249666566";

        Object obj = mApis.get(hashCode);
        if (obj != null && obj instanceof PreLoadSubPackageApi) {
            api = (PreLoadSubPackageApi) obj;
        }
        else {
            api = new PreLoadSubPackageApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }

        // An early result from this gate takes priority over the isolation check, and nL is then
        // skipped.
        final Pair<Boolean, ISwanApiResult> pairResult = SwanApiSafeUtils.a(api, "swanAPI/loadSubPackage");
        if (pairResult.first) {
            return pairResult.second.toJsonString();
        }
        // Interception returns code 1001 with a fixed message, without invoking the cached API.
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Basic.loadSubPackage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.nL(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * 加载多个分包
     * @param param 参数JSON串
     * @return 返回结果JSON串
     */
    @JavascriptInterface
    public String loadSubPackages(String param) {
        PreLoadSubPackageApi api = null;

        String hashCode = "-1249666566";

        Object obj = mApis.get(hashCode);
        if (obj != null && obj instanceof PreLoadSubPackageApi) {
            api = (PreLoadSubPackageApi) obj;
        }
        else {
            api = new PreLoadSubPackageApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }

        final Pair<Boolean, ISwanApiResult> pairResult = SwanApiSafeUtils.a(api, "swanAPI/loadSubPackages");
        if (pairResult.first) {
            return pairResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Basic.loadSubPackages")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // nM serves the plural request on the shared instance, with param passed through
        // unchanged.
        ISwanApiResult result = api.nM(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * 向 WebView 发送消息
     * @param param 参数JSON串
     * @return 返回结果JSON串
     */
    @JavascriptInterface
    public String postMessageToWebView(String param) {
        SwanPostMsgToWebViewApi api = null;

        // postMessageToWebView has its own key, distinct from the subpackage one.
        String hashCode = "202096253";

        Object obj = mApis.get(hashCode);
        if (obj != null && obj instanceof SwanPostMsgToWebViewApi) {
            api = (SwanPostMsgToWebViewApi) obj;
        }
        else {
            api = new SwanPostMsgToWebViewApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }

        final Pair<Boolean, ISwanApiResult> pairResult = SwanApiSafeUtils.a(api, "swanAPI/postMessageToWebView");
        if (pairResult.first) {
            return pairResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Basic.postMessageToWebView")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.nN(param);
        // The caller receives "" when the API returns null, and JSON otherwise.
        return result == null ? "" : result.toJsonString();
    }

}
