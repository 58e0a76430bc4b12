/*
 * Exposes local and global key-value storage operations to JavaScript as string-returning methods.
 * Each method forwards to either a StorageApi or a SwanGlobalStorageApi and returns that call's
 * result serialized with toJsonString. Every method runs the same fixed sequence: it fetches or
 * lazily creates the backing object from the shared mApis cache, returns early with the result of
 * SwanApiSafeUtils.a when that pair's first element is true, and returns a 1001 error when
 * MasterIsolationHelper.a reports true. Only after both of those checks does it invoke the storage
 * call. Both backing objects are built from the single ISwanApiContext given to the constructor
 * and are reused by all later calls on the same module instance, and a null storage result becomes
 * the empty string.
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
 * The module keeps no per-call state beyond the cache. A method without a suffix and its Sync twin
 * run identical guard code and differ only in the labels passed to the guards and in which backing
 * method they invoke.
 */
public class SwanApi$$StorageV8Module {

    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    /**
     * Context handed to every backing API object this module builds, and queried through afB() for
     * each isolation check. It is set once in the constructor and never reassigned here.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Lazy cache of backing API objects. Only two keys are ever written: "-804054859" for the
     * SwanGlobalStorageApi and "130910081" for the StorageApi, so the map holds at most two
     * entries. Because it is a ConcurrentHashMap, JavaScript calls arriving on different threads
     * can read and write it without corrupting the map.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * The context is stored without a null check. If it is null, the first call that gets past the
     * SwanApiSafeUtils.a gate throws when it calls mSwanApiContext.afB().
     */
    public SwanApi$$StorageV8Module(ISwanApiContext mSwanApiContext) {
        this.mSwanApiContext = mSwanApiContext;
    }

    /**
     * Handles the JavaScript clearGlobalStorage entry point by invoking agC() on the cached
     * SwanGlobalStorageApi. clearStorage calls the same method name on StorageApi. It takes no
     * arguments, so nothing from JavaScript reaches the backing call.
     */
    @JavascriptInterface
    public String clearGlobalStorage() {
        final ISwanApiResult iSwanApiResult0;
        try {
            SwanGlobalStorageApi TargetSwanGlobalStorageApi1 = null;

            // Reuses the instance cached under the global key when one is present. On the first
            // global call the map returns null, so a new SwanGlobalStorageApi is built from the
            // context and stored for every later global method on this module. Only
            // SwanGlobalStorageApi objects are ever put under this key, so the else branch runs
            // only when the entry is absent.
            Object oSwanGlobalStorageApi1 = mApis.get("-804054859");
            if (oSwanGlobalStorageApi1 != null && oSwanGlobalStorageApi1 instanceof SwanGlobalStorageApi) {
                TargetSwanGlobalStorageApi1 = (SwanGlobalStorageApi) oSwanGlobalStorageApi1;
            } else {
                TargetSwanGlobalStorageApi1 = new SwanGlobalStorageApi(this.mSwanApiContext);
                mApis.put("-804054859", TargetSwanGlobalStorageApi1);
            }
            SwanGlobalStorageApi swanGlobalStorageApi1 = TargetSwanGlobalStorageApi1;
            // The API object and the label "swanAPI/clearGlobalStorage" go to SwanApiSafeUtils.a.
            // When the returned pair's first element is true, its second element is serialized and
            // returned, and neither the isolation check nor agC() runs. This path needs
            // pair.second to be non-null.
            Pair<Boolean, ISwanApiResult> pair1 = SwanApiSafeUtils.a(swanGlobalStorageApi1, "swanAPI/clearGlobalStorage");
            if (pair1.first) {
                return pair1.second.toJsonString();
            }
            // This check runs only after the SwanApiSafeUtils.a gate, using the context's afB()
            // value and the label "Storage.clearGlobalStorage". A true result returns code 1001
            // with the fixed message and skips the backing call. The API object has already been
            // cached by this point, so an intercepted call still leaves it in mApis.
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.clearGlobalStorage");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // This is the only path that falls through the try block. Any exception from the
            // backing call propagates to the JavaScript caller, because the finally block catches
            // nothing.
            iSwanApiResult0 = swanGlobalStorageApi1.agC();
        } finally {
        }
        // A null result maps to "" instead of a JSON body, so JavaScript callers must handle an
        // empty string as well as JSON text.
        return iSwanApiResult0 == null ? "" : iSwanApiResult0.toJsonString();
    }

    /**
     * Runs the same guard sequence as clearGlobalStorage on the same cached SwanGlobalStorageApi,
     * but invokes agB(). Both guards receive Sync-suffixed labels, so they can tell this entry
     * point apart from the other one.
     */
    @JavascriptInterface
    public String clearGlobalStorageSync() {
        final ISwanApiResult iSwanApiResult1;
        try {
            SwanGlobalStorageApi TargetSwanGlobalStorageApi2 = null;

            // Shares its cache entry with clearGlobalStorage. For example, if clearGlobalStorage
            // runs first it stores the object under "-804054859", and this lookup then finds it
            // and takes the cast branch, so only one SwanGlobalStorageApi is ever constructed for
            // the pair.
            Object oSwanGlobalStorageApi2 = mApis.get("-804054859");
            if (oSwanGlobalStorageApi2 != null && oSwanGlobalStorageApi2 instanceof SwanGlobalStorageApi) {
                TargetSwanGlobalStorageApi2 = (SwanGlobalStorageApi) oSwanGlobalStorageApi2;
            } else {
                TargetSwanGlobalStorageApi2 = new SwanGlobalStorageApi(this.mSwanApiContext);
                mApis.put("-804054859", TargetSwanGlobalStorageApi2);
            }
            SwanGlobalStorageApi swanGlobalStorageApi2 = TargetSwanGlobalStorageApi2;
            Pair<Boolean, ISwanApiResult> pair2 = SwanApiSafeUtils.a(swanGlobalStorageApi2, "swanAPI/clearGlobalStorageSync");
            if (pair2.first) {
                return pair2.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.clearGlobalStorageSync");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // agB() is the Sync counterpart of agC(). clearStorageSync uses the same pairing on
            // StorageApi.
            iSwanApiResult1 = swanGlobalStorageApi2.agB();
        } finally {
        }
                return iSwanApiResult1 == null ? "" : iSwanApiResult1.toJsonString();
    }

    /**
     * Local-storage counterpart of clearGlobalStorage with an identical flow. The backing object
     * is a StorageApi cached under "130910081", and agC() is invoked on it.
     */
    @JavascriptInterface
    public String clearStorage() {
        final ISwanApiResult iSwanApiResult2;
        try {
            StorageApi TargetStorageApi1 = null;

            // The StorageApi slot is separate from the global slot, so the two API kinds never
            // share an instance. Creating one leaves the other slot empty until a method of that
            // kind runs.
            Object oStorageApi1 = mApis.get("130910081");
            if (oStorageApi1 != null && oStorageApi1 instanceof StorageApi) {
                TargetStorageApi1 = (StorageApi) oStorageApi1;
            } else {
                TargetStorageApi1 = new StorageApi(this.mSwanApiContext);
                mApis.put("130910081", TargetStorageApi1);
            }
            StorageApi storageApi1 = TargetStorageApi1;
            // The label differs from the global variant only in its path segment. Together with
            // the API object, it is the input that identifies this entry point to
            // SwanApiSafeUtils.a.
            Pair<Boolean, ISwanApiResult> pair2 = SwanApiSafeUtils.a(storageApi1, "swanAPI/clearStorage");
            if (pair2.first) {
                return pair2.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.clearStorage");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            iSwanApiResult2 = storageApi1.agC();
        } finally {
        }
                return iSwanApiResult2 == null ? "" : iSwanApiResult2.toJsonString();
    }

    /**
     * Pairs with clearStorage the same way the global pair does: agB() backs the Sync name and
     * agC() backs the plain name.
     */
    @JavascriptInterface
    public String clearStorageSync() {
        final ISwanApiResult iSwanApiResult3;
        try {
            StorageApi TargetStorageApi2 = null;

            Object oStorageApi2 = mApis.get("130910081");
            if (oStorageApi2 != null && oStorageApi2 instanceof StorageApi) {
                TargetStorageApi2 = (StorageApi) oStorageApi2;
            } else {
                TargetStorageApi2 = new StorageApi(this.mSwanApiContext);
                mApis.put("130910081", TargetStorageApi2);
            }
            StorageApi storageApi2 = TargetStorageApi2;
            Pair<Boolean, ISwanApiResult> pair3 = SwanApiSafeUtils.a(storageApi2, "swanAPI/clearStorageSync");
            if (pair3.first) {
                return pair3.second.toJsonString();
            }
            // Isolation labels use the "Storage." prefix for both local and global methods, while
            // the safety gate receives "swanAPI/" paths. Renaming a method means updating both
            // strings.
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.clearStorageSync");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            iSwanApiResult3 = storageApi2.agB();
        } finally {
        }
                return iSwanApiResult3 == null ? "" : iSwanApiResult3.toJsonString();
    }

    /**
     * Takes the raw params string from JavaScript and passes it unparsed to oV. This module never
     * inspects or validates params, so a null or malformed value reaches the backing call
     * unchanged once both guards pass.
     */
    @JavascriptInterface
    public String getGlobalStorage(String params) {
        final ISwanApiResult iSwanApiResult4;
        try {
            SwanGlobalStorageApi TargetSwanGlobalStorageApi3 = null;

            Object oSwanGlobalStorageApi3 = mApis.get("-804054859");
            if (oSwanGlobalStorageApi3 != null && oSwanGlobalStorageApi3 instanceof SwanGlobalStorageApi) {
                TargetSwanGlobalStorageApi3 = (SwanGlobalStorageApi) oSwanGlobalStorageApi3;
            } else {
                TargetSwanGlobalStorageApi3 = new SwanGlobalStorageApi(this.mSwanApiContext);
                mApis.put("-804054859", TargetSwanGlobalStorageApi3);
            }
            SwanGlobalStorageApi swanGlobalStorageApi3 = TargetSwanGlobalStorageApi3;
            // params is not among the inputs given to SwanApiSafeUtils.a or
            // MasterIsolationHelper.a. It is read only by the backing call below.
            Pair<Boolean, ISwanApiResult> pair4 = SwanApiSafeUtils.a(swanGlobalStorageApi3, "swanAPI/getGlobalStorage");
            if (pair4.first) {
                return pair4.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getGlobalStorage");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // oV is also what getStorage invokes on StorageApi. Throughout this module, each
            // operation uses the same backing method name on both API kinds.
            iSwanApiResult4 = swanGlobalStorageApi3.oV(params);
        } finally {
        }
                return iSwanApiResult4 == null ? "" : iSwanApiResult4.toJsonString();
    }

    /**
     * Takes no arguments and is resolved by agD() on the global API; its Sync twin calls agE()
     * instead. Like every method here, it returns the 1001 error before agD() if the isolation
     * check fails.
     */
    @JavascriptInterface
    public String getGlobalStorageInfo() {
        final ISwanApiResult iSwanApiResult5;
        try {
            SwanGlobalStorageApi TargetSwanGlobalStorageApi4 = null;

            Object oSwanGlobalStorageApi4 = mApis.get("-804054859");
            if (oSwanGlobalStorageApi4 != null && oSwanGlobalStorageApi4 instanceof SwanGlobalStorageApi) {
                TargetSwanGlobalStorageApi4 = (SwanGlobalStorageApi) oSwanGlobalStorageApi4;
            } else {
                TargetSwanGlobalStorageApi4 = new SwanGlobalStorageApi(this.mSwanApiContext);
                mApis.put("-804054859", TargetSwanGlobalStorageApi4);
            }
            SwanGlobalStorageApi swanGlobalStorageApi4 = TargetSwanGlobalStorageApi4;
            Pair<Boolean, ISwanApiResult> pair5 = SwanApiSafeUtils.a(swanGlobalStorageApi4, "swanAPI/getGlobalStorageInfo");
            if (pair5.first) {
                return pair5.second.toJsonString();
            }
            // The label must match this method's name; a copied label would make the check
            // evaluate a different entry point.
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getGlobalStorageInfo");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            iSwanApiResult5 = swanGlobalStorageApi4.agD();
        } finally {
        }
                return iSwanApiResult5 == null ? "" : iSwanApiResult5.toJsonString();
    }

    /**
     * Invokes agE() on the global API, matching getStorageInfoSync on StorageApi. It takes no
     * params, so the result depends only on the backing object's state.
     */
    @JavascriptInterface
    public String getGlobalStorageInfoSync() {
        final ISwanApiResult iSwanApiResult6;
        try {
            SwanGlobalStorageApi TargetSwanGlobalStorageApi5 = null;

            Object oSwanGlobalStorageApi5 = mApis.get("-804054859");
            if (oSwanGlobalStorageApi5 != null && oSwanGlobalStorageApi5 instanceof SwanGlobalStorageApi) {
                TargetSwanGlobalStorageApi5 = (SwanGlobalStorageApi) oSwanGlobalStorageApi5;
            } else {
                TargetSwanGlobalStorageApi5 = new SwanGlobalStorageApi(this.mSwanApiContext);
                mApis.put("-804054859", TargetSwanGlobalStorageApi5);
            }
            SwanGlobalStorageApi swanGlobalStorageApi5 = TargetSwanGlobalStorageApi5;
            Pair<Boolean, ISwanApiResult> pair6 = SwanApiSafeUtils.a(swanGlobalStorageApi5, "swanAPI/getGlobalStorageInfoSync");
            if (pair6.first) {
                return pair6.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getGlobalStorageInfoSync");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // As in the other no-argument methods, no JavaScript input reaches this call.
            iSwanApiResult6 = swanGlobalStorageApi5.agE();
        } finally {
        }
                return iSwanApiResult6 == null ? "" : iSwanApiResult6.toJsonString();
    }

    /**
     * Sync read on global storage: params goes to oU, whereas getGlobalStorage passes it to oV.
     */
    @JavascriptInterface
    public String getGlobalStorageSync(String params) {
        final ISwanApiResult iSwanApiResult7;
        try {
            SwanGlobalStorageApi TargetSwanGlobalStorageApi6 = null;

            Object oSwanGlobalStorageApi6 = mApis.get("-804054859");
            if (oSwanGlobalStorageApi6 != null && oSwanGlobalStorageApi6 instanceof SwanGlobalStorageApi) {
                TargetSwanGlobalStorageApi6 = (SwanGlobalStorageApi) oSwanGlobalStorageApi6;
            } else {
                TargetSwanGlobalStorageApi6 = new SwanGlobalStorageApi(this.mSwanApiContext);
                mApis.put("-804054859", TargetSwanGlobalStorageApi6);
            }
            SwanGlobalStorageApi swanGlobalStorageApi6 = TargetSwanGlobalStorageApi6;
            // The gate sees only the object and the Sync-suffixed path, never the params value.
            Pair<Boolean, ISwanApiResult> pair7 = SwanApiSafeUtils.a(swanGlobalStorageApi6, "swanAPI/getGlobalStorageSync");
            if (pair7.first) {
                return pair7.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getGlobalStorageSync");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // params is forwarded exactly as received from JavaScript.
            iSwanApiResult7 = swanGlobalStorageApi6.oU(params);
        } finally {
        }
                return iSwanApiResult7 == null ? "" : iSwanApiResult7.toJsonString();
    }

    /**
     * Local read: params goes to oV on the cached StorageApi, mirroring getGlobalStorage.
     */
    @JavascriptInterface
    public String getStorage(String params) {
        final ISwanApiResult iSwanApiResult8;
        try {
            StorageApi TargetStorageApi3 = null;

            // If getStorage is the first call on a fresh module, the map is empty and this branch
            // builds and caches the StorageApi. The global slot stays empty until a global method
            // runs.
            Object oStorageApi3 = mApis.get("130910081");
            if (oStorageApi3 != null && oStorageApi3 instanceof StorageApi) {
                TargetStorageApi3 = (StorageApi) oStorageApi3;
            } else {
                TargetStorageApi3 = new StorageApi(this.mSwanApiContext);
                mApis.put("130910081", TargetStorageApi3);
            }
            StorageApi storageApi3 = TargetStorageApi3;
            // A true first element returns the gate's own result here, so oV never sees params.
            Pair<Boolean, ISwanApiResult> pair8 = SwanApiSafeUtils.a(storageApi3, "swanAPI/getStorage");
            if (pair8.first) {
                return pair8.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getStorage");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            iSwanApiResult8 = storageApi3.oV(params);
        } finally {
        }
        return iSwanApiResult8 == null ? "" : iSwanApiResult8.toJsonString();
    }

    /**
     * Local counterpart of getGlobalStorageInfo: it invokes agD() on StorageApi and takes no
     * arguments.
     */
    @JavascriptInterface
    public String getStorageInfo() {
        final ISwanApiResult iSwanApiResult9;
        try {
            StorageApi TargetStorageApi4 = null;

            Object oStorageApi4 = mApis.get("130910081");
            if (oStorageApi4 != null && oStorageApi4 instanceof StorageApi) {
                TargetStorageApi4 = (StorageApi) oStorageApi4;
            } else {
                TargetStorageApi4 = new StorageApi(this.mSwanApiContext);
                mApis.put("130910081", TargetStorageApi4);
            }
            StorageApi storageApi4 = TargetStorageApi4;
            Pair<Boolean, ISwanApiResult> pair9 = SwanApiSafeUtils.a(storageApi4, "swanAPI/getStorageInfo");
            if (pair9.first) {
                return pair9.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getStorageInfo");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The caller gets a serialized result or "", depending on whether agD() returned null.
            iSwanApiResult9 = storageApi4.agD();
        } finally {
        }
        return iSwanApiResult9 == null ? "" : iSwanApiResult9.toJsonString();
    }

    /**
     * The only info method that accepts params. It passes them to oW, a backing method that no
     * other entry point in this module calls, while the other info methods pass nothing from
     * JavaScript.
     */
    @JavascriptInterface
    public String getStorageInfoAsync(String params) {
        final ISwanApiResult iSwanApiResult10;
        try {
            StorageApi TargetStorageApi5 = null;

            Object oStorageApi5 = mApis.get("130910081");
            if (oStorageApi5 != null && oStorageApi5 instanceof StorageApi) {
                TargetStorageApi5 = (StorageApi) oStorageApi5;
            } else {
                TargetStorageApi5 = new StorageApi(this.mSwanApiContext);
                mApis.put("130910081", TargetStorageApi5);
            }
            StorageApi storageApi5 = TargetStorageApi5;
            // The label "swanAPI/getStorageInfoAsync" differs from those of getStorageInfo and
            // getStorageInfoSync, so the gate receives three distinct labels for the three info
            // entry points.
            Pair<Boolean, ISwanApiResult> pair11 = SwanApiSafeUtils.a(storageApi5, "swanAPI/getStorageInfoAsync");
            if (pair11.first) {
                return pair11.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getStorageInfoAsync");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // params reaches oW only after both guards return false.
            iSwanApiResult10 = storageApi5.oW(params);
        } finally {
        }
        return iSwanApiResult10 == null ? "" : iSwanApiResult10.toJsonString();
    }

    /**
     * Invokes agE() on StorageApi, matching the pairing used by getGlobalStorageInfoSync.
     */
    @JavascriptInterface
    public String getStorageInfoSync() {
        final ISwanApiResult iSwanApiResult11;
        try {
            StorageApi TargetStorageApi6 = null;

            Object oStorageApi6 = mApis.get("130910081");
            if (oStorageApi6 != null && oStorageApi6 instanceof StorageApi) {
                TargetStorageApi6 = (StorageApi) oStorageApi6;
            } else {
                TargetStorageApi6 = new StorageApi(this.mSwanApiContext);
                mApis.put("130910081", TargetStorageApi6);
            }
            StorageApi storageApi6 = TargetStorageApi6;
            Pair<Boolean, ISwanApiResult> pair12 = SwanApiSafeUtils.a(storageApi6, "swanAPI/getStorageInfoSync");
            if (pair12.first) {
                return pair12.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getStorageInfoSync");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // No JavaScript input is forwarded here.
            iSwanApiResult11 = storageApi6.agE();
        } finally {
        }
        return iSwanApiResult11 == null ? "" : iSwanApiResult11.toJsonString();
    }

    /**
     * Sync local read: params goes to oU, as getGlobalStorageSync does on the global API.
     */
    @JavascriptInterface
    public String getStorageSync(String params) {
        final ISwanApiResult iSwanApiResult12;
        try {
            StorageApi TargetStorageApi7 = null;

            Object oStorageApi7 = mApis.get("130910081");
            if (oStorageApi7 != null && oStorageApi7 instanceof StorageApi) {
                TargetStorageApi7 = (StorageApi) oStorageApi7;
            } else {
                TargetStorageApi7 = new StorageApi(this.mSwanApiContext);
                mApis.put("130910081", TargetStorageApi7);
            }
            StorageApi storageApi7 = TargetStorageApi7;
            Pair<Boolean, ISwanApiResult> pair13 = SwanApiSafeUtils.a(storageApi7, "swanAPI/getStorageSync");
            if (pair13.first) {
                return pair13.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.getStorageSync");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // params is forwarded unchanged; an empty string is passed on just like any other
            // value.
            iSwanApiResult12 = storageApi7.oU(params);
        } finally {
        }
        return iSwanApiResult12 == null ? "" : iSwanApiResult12.toJsonString();
    }

    /**
     * Passes params to oT on the global API; its Sync twin, removeGlobalStorageSync, uses oS.
     */
    @JavascriptInterface
    public String removeGlobalStorage(String params) {
        final ISwanApiResult iSwanApiResult13;
        try {
            SwanGlobalStorageApi TargetSwanGlobalStorageApi7 = null;

            Object oSwanGlobalStorageApi7 = mApis.get("-804054859");
            if (oSwanGlobalStorageApi7 != null && oSwanGlobalStorageApi7 instanceof SwanGlobalStorageApi) {
                TargetSwanGlobalStorageApi7 = (SwanGlobalStorageApi) oSwanGlobalStorageApi7;
            } else {
                TargetSwanGlobalStorageApi7 = new SwanGlobalStorageApi(this.mSwanApiContext);
                mApis.put("-804054859", TargetSwanGlobalStorageApi7);
            }
            SwanGlobalStorageApi swanGlobalStorageApi7 = TargetSwanGlobalStorageApi7;
            // When the gate short-circuits, the result it supplies is returned in place of the oT
            // result, in the same JSON form.
            Pair<Boolean, ISwanApiResult> pair14 = SwanApiSafeUtils.a(swanGlobalStorageApi7, "swanAPI/removeGlobalStorage");
            if (pair14.first) {
                return pair14.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.removeGlobalStorage");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // This line is reached only when neither guard intercepted the call.
            iSwanApiResult13 = swanGlobalStorageApi7.oT(params);
        } finally {
        }
        return iSwanApiResult13 == null ? "" : iSwanApiResult13.toJsonString();
    }

    /**
     * Passes params to oS on the global API, the Sync counterpart of removeGlobalStorage's oT
     * call.
     */
    @JavascriptInterface
    public String removeGlobalStorageSync(String params) {
        final ISwanApiResult iSwanApiResult14;
        try {
            SwanGlobalStorageApi TargetSwanGlobalStorageApi8 = null;

            Object oSwanGlobalStorageApi8 = mApis.get("-804054859");
            if (oSwanGlobalStorageApi8 != null && oSwanGlobalStorageApi8 instanceof SwanGlobalStorageApi) {
                TargetSwanGlobalStorageApi8 = (SwanGlobalStorageApi) oSwanGlobalStorageApi8;
            } else {
                TargetSwanGlobalStorageApi8 = new SwanGlobalStorageApi(this.mSwanApiContext);
                mApis.put("-804054859", TargetSwanGlobalStorageApi8);
            }
            SwanGlobalStorageApi swanGlobalStorageApi8 = TargetSwanGlobalStorageApi8;
            Pair<Boolean, ISwanApiResult> pair15 = SwanApiSafeUtils.a(swanGlobalStorageApi8, "swanAPI/removeGlobalStorageSync");
            if (pair15.first) {
                return pair15.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.removeGlobalStorageSync");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // A null return from oS becomes "" at the return below.
            iSwanApiResult14 = swanGlobalStorageApi8.oS(params);
        } finally {
        }
        return iSwanApiResult14 == null ? "" : iSwanApiResult14.toJsonString();
    }

    /**
     * Local counterpart of removeGlobalStorage: params goes to oT on the cached StorageApi.
     */
    @JavascriptInterface
    public String removeStorage(String params) {
        final ISwanApiResult iSwanApiResult15;
        try {
            StorageApi TargetStorageApi8 = null;

            Object oStorageApi8 = mApis.get("130910081");
            if (oStorageApi8 != null && oStorageApi8 instanceof StorageApi) {
                TargetStorageApi8 = (StorageApi) oStorageApi8;
            } else {
                TargetStorageApi8 = new StorageApi(this.mSwanApiContext);
                mApis.put("130910081", TargetStorageApi8);
            }
            StorageApi storageApi8 = TargetStorageApi8;
            Pair<Boolean, ISwanApiResult> pair15 = SwanApiSafeUtils.a(storageApi8, "swanAPI/removeStorage");
            if (pair15.first) {
                return pair15.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.removeStorage");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Both guards have passed by this point, so params is handed over unmodified.
            iSwanApiResult15 = storageApi8.oT(params);
        } finally {
        }
        return iSwanApiResult15 == null ? "" : iSwanApiResult15.toJsonString();
    }

    /**
     * Passes params to oS on StorageApi, mirroring removeGlobalStorageSync.
     */
    @JavascriptInterface
    public String removeStorageSync(String params) {
        final ISwanApiResult iSwanApiResult16;
        try {
            StorageApi TargetStorageApi9 = null;

            Object oStorageApi9 = mApis.get("130910081");
            if (oStorageApi9 != null && oStorageApi9 instanceof StorageApi) {
                TargetStorageApi9 = (StorageApi) oStorageApi9;
            } else {
                TargetStorageApi9 = new StorageApi(this.mSwanApiContext);
                mApis.put("130910081", TargetStorageApi9);
            }
            StorageApi storageApi9 = TargetStorageApi9;
            Pair<Boolean, ISwanApiResult> pair16 = SwanApiSafeUtils.a(storageApi9, "swanAPI/removeStorageSync");
            if (pair16.first) {
                return pair16.second.toJsonString();
            }
            // A true result here still leaves the StorageApi cached for later calls.
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.removeStorageSync");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            iSwanApiResult16 = storageApi9.oS(params);
        } finally {
        }
        return iSwanApiResult16 == null ? "" : iSwanApiResult16.toJsonString();
    }

    /**
     * Passes params to oR on the global API; setGlobalStorageSync uses oQ instead.
     */
    @JavascriptInterface
    public String setGlobalStorage(String params) {
        final ISwanApiResult iSwanApiResult17;
        try {
            SwanGlobalStorageApi TargetSwanGlobalStorageApi9 = null;

            Object oSwanGlobalStorageApi9 = mApis.get("-804054859");
            if (oSwanGlobalStorageApi9 != null && oSwanGlobalStorageApi9 instanceof SwanGlobalStorageApi) {
                TargetSwanGlobalStorageApi9 = (SwanGlobalStorageApi) oSwanGlobalStorageApi9;
            } else {
                TargetSwanGlobalStorageApi9 = new SwanGlobalStorageApi(this.mSwanApiContext);
                mApis.put("-804054859", TargetSwanGlobalStorageApi9);
            }
            SwanGlobalStorageApi swanGlobalStorageApi9 = TargetSwanGlobalStorageApi9;
            // Same gate as every method, with the label "swanAPI/setGlobalStorage".
            Pair<Boolean, ISwanApiResult> pair17 = SwanApiSafeUtils.a(swanGlobalStorageApi9, "swanAPI/setGlobalStorage");
            if (pair17.first) {
                return pair17.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.setGlobalStorage");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // This is the only line in the method that hands params to the backing object.
            iSwanApiResult17 = swanGlobalStorageApi9.oR(params);
        } finally {
        }
        return iSwanApiResult17 == null ? "" : iSwanApiResult17.toJsonString();
    }

    /**
     * Passes params to oQ on the global API, the Sync counterpart of setGlobalStorage's oR call.
     */
    @JavascriptInterface
    public String setGlobalStorageSync(String params) {
        final ISwanApiResult iSwanApiResult18;
        try {
            SwanGlobalStorageApi TargetSwanGlobalStorageApi10 = null;

            Object oSwanGlobalStorageApi10 = mApis.get("-804054859");
            if (oSwanGlobalStorageApi10 != null && oSwanGlobalStorageApi10 instanceof SwanGlobalStorageApi) {
                TargetSwanGlobalStorageApi10 = (SwanGlobalStorageApi) oSwanGlobalStorageApi10;
            } else {
                TargetSwanGlobalStorageApi10 = new SwanGlobalStorageApi(this.mSwanApiContext);
                mApis.put("-804054859", TargetSwanGlobalStorageApi10);
            }
            SwanGlobalStorageApi swanGlobalStorageApi10 = TargetSwanGlobalStorageApi10;
            Pair<Boolean, ISwanApiResult> pair18 = SwanApiSafeUtils.a(swanGlobalStorageApi10, "swanAPI/setGlobalStorageSync");
            if (pair18.first) {
                return pair18.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.setGlobalStorageSync");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Any exception from oQ propagates, because the surrounding finally block catches
            // nothing.
            iSwanApiResult18 = swanGlobalStorageApi10.oQ(params);
        } finally {
        }
        return iSwanApiResult18 == null ? "" : iSwanApiResult18.toJsonString();
    }

    /**
     * Local counterpart of setGlobalStorage: params goes to oR on the cached StorageApi.
     */
    @JavascriptInterface
    public String setStorage(String params) {
        final ISwanApiResult iSwanApiResult19;
        try {
            StorageApi TargetStorageApi10 = null;

            Object oStorageApi10 = mApis.get("130910081");
            if (oStorageApi10 != null && oStorageApi10 instanceof StorageApi) {
                TargetStorageApi10 = (StorageApi) oStorageApi10;
            } else {
                TargetStorageApi10 = new StorageApi(this.mSwanApiContext);
                mApis.put("130910081", TargetStorageApi10);
            }
            StorageApi storageApi10 = TargetStorageApi10;
            Pair<Boolean, ISwanApiResult> pair19 = SwanApiSafeUtils.a(storageApi10, "swanAPI/setStorage");
            if (pair19.first) {
                return pair19.second.toJsonString();
            }
            // Example: on a fresh module, suppose SwanApiSafeUtils.a returns a pair whose first
            // element is false and this check returns true. The StorageApi is created and cached,
            // then the 1001 JSON is returned and oR is never reached.
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.setStorage");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            iSwanApiResult19 = storageApi10.oR(params);
        } finally {
        }
        return iSwanApiResult19 == null ? "" : iSwanApiResult19.toJsonString();
    }

    /**
     * Passes params to oQ on StorageApi, mirroring setGlobalStorageSync. Like every entry point
     * here, it returns a JSON string or "" and never returns null itself.
     */
    @JavascriptInterface
    public String setStorageSync(String params) {
        final ISwanApiResult iSwanApiResult20;
        try {
            StorageApi TargetStorageApi11 = null;

            Object oStorageApi11 = mApis.get("130910081");
            if (oStorageApi11 != null && oStorageApi11 instanceof StorageApi) {
                TargetStorageApi11 = (StorageApi) oStorageApi11;
            } else {
                TargetStorageApi11 = new StorageApi(this.mSwanApiContext);
                mApis.put("130910081", TargetStorageApi11);
            }
            StorageApi storageApi11 = TargetStorageApi11;
            Pair<Boolean, ISwanApiResult> pair20 = SwanApiSafeUtils.a(storageApi11, "swanAPI/setStorageSync");
            if (pair20.first) {
                return pair20.second.toJsonString();
            }
            boolean isIllegalSwanApp = MasterIsolationHelper.a(mSwanApiContext.afB(), "Storage.setStorageSync");
            if (isIllegalSwanApp) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // oQ runs only after both guards pass.
            iSwanApiResult20 = storageApi11.oQ(params);
        } finally {
        }
        // The null-to-"" mapping applies only to the backing call's result. Early returns from the
        // gate or the isolation check always produce JSON.
        return iSwanApiResult20 == null ? "" : iSwanApiResult20.toJsonString();
    }
}
