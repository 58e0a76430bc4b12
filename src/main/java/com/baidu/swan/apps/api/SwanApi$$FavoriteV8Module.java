/*
 * Exposes two favorite operations to JavaScript, each backed by its own api class and cache key.
 * getFavorStatus uses a FavorStatusApi and showFavoriteGuide uses a ShowFavoriteGuideApi, each
 * created on first use and kept in mApis. Both methods run SwanApiSafeUtils.a and then
 * MasterIsolationHelper.a before forwarding the data string, and both return JSON or "".
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.favorite.FavorStatusApi;
import com.baidu.swan.apps.api.module.favorite.ShowFavoriteGuideApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * JavaScript bridge for the favorite APIs; api instances are cached by key.
 */
public class SwanApi$$FavoriteV8Module {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    private ISwanApiContext mSwanApiContext;
    /**
     * Holds up to two entries, one per api class, under different keys. Each method only reads
     * back its own type.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();


    public SwanApi$$FavoriteV8Module(ISwanApiContext context) {
        mSwanApiContext = context;
    }
    
    /**
     * Returns the first check's JSON, the 1001 JSON, "" for a null nO result, or nO's JSON. The
     * path here has no module segment: swanAPI/getFavorStatus.
     */
    @JavascriptInterface
    public String getFavorStatus(String data) {
        Object resultObject = null;
        FavorStatusApi api = null;
        Object object = mApis.get("-1225406515");
        // An absent entry, or an entry of the wrong type, is replaced by a new FavorStatusApi.
        if (object != null && object instanceof FavorStatusApi) {
            api = (FavorStatusApi) object;
        } else {
            api = new FavorStatusApi(mSwanApiContext);
            mApis.put("-1225406515", api);
        }

        Pair<Boolean, ISwanApiResult> paramPair = SwanApiSafeUtils.a(api, "swanAPI/getFavorStatus");
        if (paramPair.first) {
            resultObject = paramPair.second.toJsonString();
            return (String) resultObject;
        }

        if(MasterIsolationHelper.a(mSwanApiContext.afB(), "Favorite.getFavorStatus")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.nO(data);
        if (result == null) {
            resultObject = "";
            return (String) resultObject;
        }
        resultObject = result.toJsonString();
        return (String) resultObject;
    }

    /**
     * Uses a separate key and class from getFavorStatus, so its api is created independently on
     * its own first call.
     */
    @JavascriptInterface
    public String showFavoriteGuide(String data) {
        Object resultObject = null;
        ShowFavoriteGuideApi api = null;
        Object object = mApis.get("269275578");
        if (object != null && object instanceof ShowFavoriteGuideApi) {
            api = (ShowFavoriteGuideApi) object;
        } else {
            api = new ShowFavoriteGuideApi(mSwanApiContext);
            mApis.put("269275578", api);
        }

        // The path swanAPI/showFavoriteGuide is checked against the ShowFavoriteGuideApi instance,
        // not the FavorStatusApi.
        Pair<Boolean, ISwanApiResult> paramPair = SwanApiSafeUtils.a(api, "swanAPI/showFavoriteGuide");
        if (paramPair.first) {
            resultObject = paramPair.second.toJsonString();
            return (String) resultObject;
        }

        if(MasterIsolationHelper.a(mSwanApiContext.afB(), "Favorite.showFavoriteGuide")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // nQ gets the raw data string. As in getFavorStatus, a null result is returned as "".
        ISwanApiResult result = api.nQ(data);
        if (result == null) {
            resultObject = "";
            return (String) resultObject;
        }
        resultObject = result.toJsonString();
        return (String) resultObject;
    }


}
