/*
 * Exposes swan app storage operations to JavaScript as string-returning bridge methods. Each
 * method resolves a cached handler, runs two gate checks and then calls the handler. Plain storage
 * calls go to a StorageApi instance and global storage calls go to a SwanGlobalStorageApi
 * instance. Both handlers are created lazily and kept in a per-instance map under fixed string
 * keys. Every method runs the same steps in order: look up or create the handler, let
 * SwanApiSafeUtils.a answer early, let MasterIsolationHelper.a refuse with code 1001, and only
 * then call the handler and turn its result into JSON, or into an empty string when the result is
 * null.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.storage.StorageApi;
import com.baidu.swan.apps.api.module.storage.SwanGlobalStorageApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Each public method is a bridge entry point that takes at most one raw string and is declared to
 * return a String. The JavaScript caller therefore receives either a JSON result or an empty
 * string. The plain and Sync variants of one operation call different handler methods: for example
 * clearStorage calls agC while clearStorageSync calls agB.
 */
@SuppressWarnings("unused")
public class SwanApi$$StorageWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * Context passed to every handler this module creates and read through afB for the isolation
     * check. It is set once in the constructor and shared by all methods.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Handler cache shared by all methods of this instance. Key "130910081" holds the StorageApi
     * and key "-804054859" holds the SwanGlobalStorageApi, so the two handler types never share a
     * slot. An entry is replaced only when the stored object is not of the expected type; a new
     * handler then overwrites it.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * The context must be supplied before any bridge method runs, because both handler creation
     * and the isolation check read it.
     */
    public SwanApi$$StorageWebviewModule(ISwanApiContext context) {
        this.mSwanApiContext = context;
    }

    /**
     * This annotation makes the method callable from JavaScript once the object is registered as a
     * WebView bridge. Only annotated public methods are reachable that way.
     */
    @JavascriptInterface
    public String clearGlobalStorage() {
        // Reuse the handler cached under the global storage key. On the first call get returns
        // null, the instanceof test fails, and a new SwanGlobalStorageApi is created and stored
        // for later calls such as getGlobalStorage.
        Object cached = mApis.get("-804054859");
        SwanGlobalStorageApi api;
        if (cached instanceof SwanGlobalStorageApi) {
            api = (SwanGlobalStorageApi) cached;
        } else {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        // The handler must be resolved first because SwanApiSafeUtils.a takes it together with the
        // action path. When the pair's first element is true, the second element is returned as
        // JSON, and neither the isolation check nor the handler method runs.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/clearGlobalStorage");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        // Second gate: if MasterIsolationHelper.a returns true for the app's afB value and the
        // "Storage.clearGlobalStorage" label, the call is refused with code 1001 and storage is
        // never touched. The handler stays cached even when the call is refused.
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.clearGlobalStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// The non-Sync clear delegates to agC. A null result becomes an empty string rather than
		// JSON, so callers must accept both.
		ISwanApiResult result = api.agC();
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String clearGlobalStorageSync() {
        Object cached = mApis.get("-804054859");
        SwanGlobalStorageApi api;
        if (cached instanceof SwanGlobalStorageApi) {
            api = (SwanGlobalStorageApi) cached;
        } else {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/clearGlobalStorageSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.clearGlobalStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// The Sync clear reaches the same handler through agB instead of agC. The gates above are
		// identical except for the path and label strings.
		ISwanApiResult result = api.agB();
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String clearStorage() {
        // Plain storage uses its own key, so a StorageApi is never mixed up with the global
        // handler. For example, clearStorage followed by getStorage creates one StorageApi on the
        // first call and reuses it on the second.
        Object cached = mApis.get("130910081");
        StorageApi api;
        if (cached instanceof StorageApi) {
            api = (StorageApi) cached;
        } else {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/clearStorage");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.clearStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// Same agC call as in clearGlobalStorage, but the result comes from the StorageApi handler
		// rather than the global one.
		ISwanApiResult result = api.agC();
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String clearStorageSync() {
        Object cached = mApis.get("130910081");
        StorageApi api;
        if (cached instanceof StorageApi) {
            api = (StorageApi) cached;
        } else {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/clearStorageSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.clearStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// The Sync clear maps to agB, mirroring clearGlobalStorageSync.
		ISwanApiResult result = api.agB();
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String getGlobalStorage(String params) {
        Object cached = mApis.get("-804054859");
        SwanGlobalStorageApi api;
        if (cached instanceof SwanGlobalStorageApi) {
            api = (SwanGlobalStorageApi) cached;
        } else {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/getGlobalStorage");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getGlobalStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// The raw params string from JavaScript is passed unchanged to oV. Neither gate above
		// inspects it, so any parsing or validation is left to the handler.
		ISwanApiResult result = api.oV(params);
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String getGlobalStorageInfo() {
        Object cached = mApis.get("-804054859");
        SwanGlobalStorageApi api;
        if (cached instanceof SwanGlobalStorageApi) {
            api = (SwanGlobalStorageApi) cached;
        } else {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/getGlobalStorageInfo");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getGlobalStorageInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// Info lookups take no arguments; the non-Sync form calls agD.
		ISwanApiResult result = api.agD();
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String getGlobalStorageInfoSync() {
        Object cached = mApis.get("-804054859");
        SwanGlobalStorageApi api;
        if (cached instanceof SwanGlobalStorageApi) {
            api = (SwanGlobalStorageApi) cached;
        } else {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/getGlobalStorageInfoSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getGlobalStorageInfoSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// The Sync info form calls agE rather than agD, and like the other methods it still
		// returns a string.
		ISwanApiResult result = api.agE();
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String getGlobalStorageSync(String params) {
        Object cached = mApis.get("-804054859");
        SwanGlobalStorageApi api;
        if (cached instanceof SwanGlobalStorageApi) {
            api = (SwanGlobalStorageApi) cached;
        } else {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/getGlobalStorageSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getGlobalStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// The Sync read passes params to oU, while the non-Sync getGlobalStorage uses oV.
		ISwanApiResult result = api.oU(params);
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String getStorage(String params) {
        Object cached = mApis.get("130910081");
        StorageApi api;
        if (cached instanceof StorageApi) {
            api = (StorageApi) cached;
        } else {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/getStorage");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// Uses the same oV method as getGlobalStorage, so the two differ only in which cached
		// handler receives the call.
		ISwanApiResult result = api.oV(params);
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String getStorageInfo() {
        Object cached = mApis.get("130910081");
        StorageApi api;
        if (cached instanceof StorageApi) {
            api = (StorageApi) cached;
        } else {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/getStorageInfo");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getStorageInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// This parameterless info form calls agD, just as getGlobalStorageInfo does.
		ISwanApiResult result = api.agD();
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String getStorageInfoAsync(String params) {
        Object cached = mApis.get("130910081");
        StorageApi api;
        if (cached instanceof StorageApi) {
            api = (StorageApi) cached;
        } else {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/getStorageInfoAsync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getStorageInfoAsync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// getStorageInfoAsync is the only info method that accepts params; it forwards them to oW
		// and has no global storage counterpart in this class.
		ISwanApiResult result = api.oW(params);
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String getStorageInfoSync() {
        Object cached = mApis.get("130910081");
        StorageApi api;
        if (cached instanceof StorageApi) {
            api = (StorageApi) cached;
        } else {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/getStorageInfoSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getStorageInfoSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// Parameterless Sync info call through agE, as in getGlobalStorageInfoSync.
		ISwanApiResult result = api.agE();
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String getStorageSync(String params) {
        Object cached = mApis.get("130910081");
        StorageApi api;
        if (cached instanceof StorageApi) {
            api = (StorageApi) cached;
        } else {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/getStorageSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// The Sync read forwards params unchanged to oU on the StorageApi handler.
		ISwanApiResult result = api.oU(params);
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String removeGlobalStorage(String params) {
        Object cached = mApis.get("-804054859");
        SwanGlobalStorageApi api;
        if (cached instanceof SwanGlobalStorageApi) {
            api = (SwanGlobalStorageApi) cached;
        } else {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/removeGlobalStorage");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.removeGlobalStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// The non-Sync removal takes params and calls oT. Because both gates run first, a refused
		// call never reaches oT.
		ISwanApiResult result = api.oT(params);
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String removeGlobalStorageSync(String params) {
        Object cached = mApis.get("-804054859");
        SwanGlobalStorageApi api;
        if (cached instanceof SwanGlobalStorageApi) {
            api = (SwanGlobalStorageApi) cached;
        } else {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/removeGlobalStorageSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.removeGlobalStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// The Sync removal calls oS, the counterpart of oT.
		ISwanApiResult result = api.oS(params);
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String removeStorage(String params) {
        Object cached = mApis.get("130910081");
        StorageApi api;
        if (cached instanceof StorageApi) {
            api = (StorageApi) cached;
        } else {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/removeStorage");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.removeStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// Same oT removal as removeGlobalStorage, but against the StorageApi handler.
		ISwanApiResult result = api.oT(params);
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String removeStorageSync(String params) {
        Object cached = mApis.get("130910081");
        StorageApi api;
        if (cached instanceof StorageApi) {
            api = (StorageApi) cached;
        } else {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/removeStorageSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.removeStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// Sync removal through oS on the StorageApi handler.
		ISwanApiResult result = api.oS(params);
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String setGlobalStorage(String params) {
        Object cached = mApis.get("-804054859");
        SwanGlobalStorageApi api;
        if (cached instanceof SwanGlobalStorageApi) {
            api = (SwanGlobalStorageApi) cached;
        } else {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/setGlobalStorage");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.setGlobalStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// The non-Sync write goes through oR, with params passed unchanged.
		ISwanApiResult result = api.oR(params);
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String setGlobalStorageSync(String params) {
        Object cached = mApis.get("-804054859");
        SwanGlobalStorageApi api;
        if (cached instanceof SwanGlobalStorageApi) {
            api = (SwanGlobalStorageApi) cached;
        } else {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/setGlobalStorageSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.setGlobalStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// The Sync write calls oQ rather than oR.
		ISwanApiResult result = api.oQ(params);
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String setStorage(String params) {
        Object cached = mApis.get("130910081");
        StorageApi api;
        if (cached instanceof StorageApi) {
            api = (StorageApi) cached;
        } else {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/setStorage");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.setStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// Calls oR on the StorageApi handler, matching setGlobalStorage.
		ISwanApiResult result = api.oR(params);
        return result == null ? "" : result.toJsonString();
	}

    @JavascriptInterface
    public String setStorageSync(String params) {
        Object cached = mApis.get("130910081");
        StorageApi api;
        if (cached instanceof StorageApi) {
            api = (StorageApi) cached;
        } else {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/setStorageSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.setStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }

		// The Sync write calls oQ on the StorageApi handler; as in every method here, a null
		// result yields an empty string.
		ISwanApiResult result = api.oQ(params);
        return result == null ? "" : result.toJsonString();
	}

}
