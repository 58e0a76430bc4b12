/*
 * Exposes one statistics call to JavaScript and returns its answer as JSON. The call lazily
 * creates and caches a UbcAndCeresStatisticEventApi. It returns early with the SwanApiSafeUtils
 * pair's result or with a 1001 interception result, and otherwise passes params to the handler.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.statistic.UbcAndCeresStatisticEventApi;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$StatisticEventV8Module{

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * Given to the handler when it is created and used for every interception check.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Holds the single handler once created; a concurrent map so that inserts and lookups from
     * different threads need no extra locking.
     */
    private ConcurrentHashMap<String, Object> mApis;

    public SwanApi$$StatisticEventV8Module(
            ISwanApiContext context) {
        mApis = new ConcurrentHashMap<String, Object>();
        mSwanApiContext = context;
    }

    /**
     * Returns the handler's JSON, or an empty string when the handler returns null; params is
     * forwarded without being inspected here.
     */
    @JavascriptInterface
    public String ubcAndCeresStatisticEvent(String params){
        Object obj_ubcAndCeresStatisticEvent = mApis.get("712777136");
        UbcAndCeresStatisticEventApi ubcandceresstatisticeventapi = null;
        // A missing entry or one of another type is replaced by a new handler, so the cast only
        // ever sees the expected type.
        if (obj_ubcAndCeresStatisticEvent == null || !(obj_ubcAndCeresStatisticEvent instanceof UbcAndCeresStatisticEventApi)) {
            ubcandceresstatisticeventapi = new UbcAndCeresStatisticEventApi(mSwanApiContext);
            mApis.put("712777136", ubcandceresstatisticeventapi);
        } else {
            ubcandceresstatisticeventapi = (UbcAndCeresStatisticEventApi) obj_ubcAndCeresStatisticEvent;
        }
        // If the pair's first value is true, its result is returned and the interception check is
        // skipped.
        Pair<Boolean, ISwanApiResult> p = SwanApiSafeUtils.a(ubcandceresstatisticeventapi,"swanAPI/ubcAndCeresStatisticEvent");
        if(p.first){
            return p.second.toJsonString();
        }
        // Reached only after the first check passes; true blocks the call with code 1001.
        boolean shouldInterceptCall = MasterIsolationHelper
                .a(mSwanApiContext.afB(), "StatisticEvent.ubcAndCeresStatisticEvent");
        if (shouldInterceptCall) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }
        ISwanApiResult result = ubcandceresstatisticeventapi.Ba(params);
        if(result == null){
            return "";
        }else{
            return result.toJsonString();
        }
    }

}
