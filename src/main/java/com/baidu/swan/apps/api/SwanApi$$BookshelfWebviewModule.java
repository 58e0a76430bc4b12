/*
 * Bridges five bookshelf calls from a WebView's JavaScript to a SwanAppBookshelfApi and returns
 * JSON or an empty string. Each method takes the api from this object's own mApis cache, creating
 * it on first use. It then runs two checks in a fixed order, SwanApiSafeUtils.a on the api and a
 * swanAPI path, then MasterIsolationHelper.a on afB() and a Bookshelf.* name. Only after both
 * report false does it forward the data string to the matching api method. The cache is per
 * instance, so two module objects never share an api object.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.action.bookshelf.SwanAppBookshelfApi;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * JavaScript bridge for the bookshelf APIs; api instances are cached by key.
 */
public class SwanApi$$BookshelfWebviewModule {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * Held for the whole life of the module and handed to every SwanAppBookshelfApi built here.
     * Each isolation check reads afB() from it.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * A concurrent map, because JavaScript interface calls may arrive on threads other than the
     * one that built the module. Every method in this class reads and writes one shared key.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();


    public SwanApi$$BookshelfWebviewModule(ISwanApiContext context) {
        mSwanApiContext = context;
    }
    
    /**
     * Produces the first check's JSON when it reports true, the 1001 JSON when isolation rejects
     * the call, "" for a null api result, and otherwise the api result serialized by toJsonString.
     */
    @JavascriptInterface
    public String deleteBookshelf(String data) {
        Object resultObject = null;
        SwanAppBookshelfApi api = null;
        Object object = mApis.get("1460300387");
        // Both a null entry and a wrongly typed entry fall through to creation, so the cache heals
        // itself if another type was stored under this key.
        if (object != null && object instanceof SwanAppBookshelfApi) {
            api = (SwanAppBookshelfApi) object;
        } else {
            api = new SwanAppBookshelfApi(mSwanApiContext);
            mApis.put("1460300387", api);
        }

        // The path string identifies this call to the check, so renaming the JavaScript method
        // without updating this literal would check a different path.
        Pair<Boolean, ISwanApiResult> paramPair = SwanApiSafeUtils.a(api, "swanAPI/bookshelf/deleteBookshelf");
        if (paramPair.first) {
            resultObject = paramPair.second.toJsonString();
            return (String) resultObject;
        }

        // The isolation name uses the Bookshelf.deleteBookshelf form, not the swanAPI path, so the
        // two literals differ in shape for the same call.
        if(MasterIsolationHelper.a(mSwanApiContext.afB(), "Bookshelf.deleteBookshelf")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // mv receives the JavaScript argument exactly as given.
        ISwanApiResult result = api.mv(data);
        if (result == null) {
            resultObject = "";
            return (String) resultObject;
        }
        resultObject = result.toJsonString();
        return (String) resultObject;
    }

    /**
     * Identical flow to deleteBookshelf apart from its literals and the final call to api.mu.
     */
    @JavascriptInterface
    public String insertBookshelf(String data) {
        Object resultObject = null;
        SwanAppBookshelfApi api = null;
        Object object = mApis.get("1460300387");
        if (object != null && object instanceof SwanAppBookshelfApi) {
            api = (SwanAppBookshelfApi) object;
        } else {
            api = new SwanAppBookshelfApi(mSwanApiContext);
            mApis.put("1460300387", api);
        }

        Pair<Boolean, ISwanApiResult> paramPair = SwanApiSafeUtils.a(api, "swanAPI/bookshelf/insertBookshelf");
        if (paramPair.first) {
            resultObject = paramPair.second.toJsonString();
            return (String) resultObject;
        }

        if(MasterIsolationHelper.a(mSwanApiContext.afB(), "Bookshelf.insertBookshelf")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.mu(data);
        if (result == null) {
            resultObject = "";
            return (String) resultObject;
        }
        resultObject = result.toJsonString();
        return (String) resultObject;
    }

    /**
     * Navigation goes through the same two gates and the same cached instance, and ends in api.my.
     */
    @JavascriptInterface
    public String navigateToBookshelf(String data) {
        Object resultObject = null;
        SwanAppBookshelfApi api = null;
        Object object = mApis.get("1460300387");
        if (object != null && object instanceof SwanAppBookshelfApi) {
            api = (SwanAppBookshelfApi) object;
        } else {
            api = new SwanAppBookshelfApi(mSwanApiContext);
            mApis.put("1460300387", api);
        }

        Pair<Boolean, ISwanApiResult> paramPair = SwanApiSafeUtils.a(api, "swanAPI/bookshelf/navigateToBookshelf");
        if (paramPair.first) {
            resultObject = paramPair.second.toJsonString();
            return (String) resultObject;
        }

        if(MasterIsolationHelper.a(mSwanApiContext.afB(), "Bookshelf.navigateToBookshelf")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.my(data);
        // An empty string signals no result, and callers cannot tell it apart from an empty JSON
        // value without parsing.
        if (result == null) {
            resultObject = "";
            return (String) resultObject;
        }
        resultObject = result.toJsonString();
        return (String) resultObject;
    }

    /**
     * Delegates to api.mw. When called before any other bookshelf method on this module, this call
     * creates and caches the shared api.
     */
    @JavascriptInterface
    public String queryBookshelf(String data) {
        Object resultObject = null;
        SwanAppBookshelfApi api = null;
        Object object = mApis.get("1460300387");
        if (object != null && object instanceof SwanAppBookshelfApi) {
            api = (SwanAppBookshelfApi) object;
        } else {
            api = new SwanAppBookshelfApi(mSwanApiContext);
            mApis.put("1460300387", api);
        }

        Pair<Boolean, ISwanApiResult> paramPair = SwanApiSafeUtils.a(api, "swanAPI/bookshelf/queryBookshelf");
        if (paramPair.first) {
            resultObject = paramPair.second.toJsonString();
            return (String) resultObject;
        }

        if(MasterIsolationHelper.a(mSwanApiContext.afB(), "Bookshelf.queryBookshelf")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.mw(data);
        if (result == null) {
            resultObject = "";
            return (String) resultObject;
        }
        resultObject = result.toJsonString();
        return (String) resultObject;
    }

    /**
     * Delegates to api.mx after the checks. Like every method here, it returns the 1001 error text
     * unchanged whenever MasterIsolationHelper.a reports true.
     */
    @JavascriptInterface
    public String updateBookshelfReadTime(String data) {
        Object resultObject = null;
        SwanAppBookshelfApi api = null;
        Object object = mApis.get("1460300387");
        if (object != null && object instanceof SwanAppBookshelfApi) {
            api = (SwanAppBookshelfApi) object;
        } else {
            api = new SwanAppBookshelfApi(mSwanApiContext);
            mApis.put("1460300387", api);
        }

        Pair<Boolean, ISwanApiResult> paramPair = SwanApiSafeUtils.a(api, "swanAPI/bookshelf/updateBookshelfReadTime");
        if (paramPair.first) {
            resultObject = paramPair.second.toJsonString();
            return (String) resultObject;
        }

        if(MasterIsolationHelper.a(mSwanApiContext.afB(), "Bookshelf.updateBookshelfReadTime")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.mx(data);
        if (result == null) {
            resultObject = "";
            return (String) resultObject;
        }
        resultObject = result.toJsonString();
        return (String) resultObject;
    }


}
