/*
 * Exposes three coupon operations to JavaScript, each returning JSON or an empty string. One
 * SwanAppCouponApi is created on first use and kept in mApis under a single key. Every call runs
 * SwanApiSafeUtils.a with a swanAPI/coupon path, then MasterIsolationHelper.a with afB() and a
 * Coupon.* name. Only when both report false is the data string forwarded to the api, with a null
 * result turned into "".
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.coupon.SwanAppCouponApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * JavaScript bridge for the coupon APIs; api instances are cached by key.
 */
public class SwanApi$$CouponV8Module {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * Passed to every SwanAppCouponApi built by this module and queried through afB() before each
     * forwarded call.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * All three methods share the key "-277316359", so they share one api instance per module
     * object.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();


    public SwanApi$$CouponV8Module(ISwanApiContext context) {
        mSwanApiContext = context;
    }
    
    /**
     * The result is whichever comes first: JSON from the first check when it reports true, the
     * 1001 JSON when isolation rejects the call, "" when nE returns null, or nE's JSON.
     */
    @JavascriptInterface
    public String getPlatformCoupons(String data) {
        Object resultObject = null;
        SwanAppCouponApi api = null;
        Object object = mApis.get("-277316359");
        // Creates a fresh instance and overwrites the entry when it is absent or holds a different
        // type.
        if (object != null && object instanceof SwanAppCouponApi) {
            api = (SwanAppCouponApi) object;
        } else {
            api = new SwanAppCouponApi(mSwanApiContext);
            mApis.put("-277316359", api);
        }

        Pair<Boolean, ISwanApiResult> paramPair = SwanApiSafeUtils.a(api, "swanAPI/coupon/getPlatformCoupons");
        if (paramPair.first) {
            resultObject = paramPair.second.toJsonString();
            return (String) resultObject;
        }

        // Runs only after the first check reports false; on true, nE is skipped.
        if(MasterIsolationHelper.a(mSwanApiContext.afB(), "Coupon.getPlatformCoupons")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.nE(data);
        if (result == null) {
            resultObject = "";
            return (String) resultObject;
        }
        resultObject = result.toJsonString();
        return (String) resultObject;
    }

    /**
     * Same sequence as getPlatformCoupons, with its own path and name literals and api.nF at the
     * end.
     */
    @JavascriptInterface
    public String getUserCoupons(String data) {
        Object resultObject = null;
        SwanAppCouponApi api = null;
        Object object = mApis.get("-277316359");
        if (object != null && object instanceof SwanAppCouponApi) {
            api = (SwanAppCouponApi) object;
        } else {
            api = new SwanAppCouponApi(mSwanApiContext);
            mApis.put("-277316359", api);
        }

        Pair<Boolean, ISwanApiResult> paramPair = SwanApiSafeUtils.a(api, "swanAPI/coupon/getUserCoupons");
        if (paramPair.first) {
            resultObject = paramPair.second.toJsonString();
            return (String) resultObject;
        }

        if(MasterIsolationHelper.a(mSwanApiContext.afB(), "Coupon.getUserCoupons")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.nF(data);
        if (result == null) {
            resultObject = "";
            return (String) resultObject;
        }
        resultObject = result.toJsonString();
        return (String) resultObject;
    }

    /**
     * Ends in api.nG. A null result yields "" instead of an error JSON, unlike the 1001 rejection.
     */
    @JavascriptInterface
    public String takeCoupons(String data) {
        Object resultObject = null;
        SwanAppCouponApi api = null;
        Object object = mApis.get("-277316359");
        if (object != null && object instanceof SwanAppCouponApi) {
            api = (SwanAppCouponApi) object;
        } else {
            api = new SwanAppCouponApi(mSwanApiContext);
            mApis.put("-277316359", api);
        }

        Pair<Boolean, ISwanApiResult> paramPair = SwanApiSafeUtils.a(api, "swanAPI/coupon/takeCoupons");
        if (paramPair.first) {
            resultObject = paramPair.second.toJsonString();
            return (String) resultObject;
        }

        if(MasterIsolationHelper.a(mSwanApiContext.afB(), "Coupon.takeCoupons")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.nG(data);
        if (result == null) {
            resultObject = "";
            return (String) resultObject;
        }
        resultObject = result.toJsonString();
        return (String) resultObject;
    }


}
