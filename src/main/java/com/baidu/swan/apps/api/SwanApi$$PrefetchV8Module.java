/*
 * Exposes one call, prefetchResources, to JavaScript. It caches a SwanPrefetchResourcesApi in
 * mApis and checks the SwanApiSafeUtils.a pair first, then MasterIsolationHelper.a on afB(). Only
 * if neither check stops the call does it pass the parameter to rL and return the result as JSON.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.core.prefetch.api.SwanPrefetchResourcesApi;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$PrefetchV8Module {
  private static final boolean DEBUG = false;

  private static final String TAG = "Api-Base";

  // API instances, created on first use and cached per key
  private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

  private ISwanApiContext mSwanApiContext;

  public SwanApi$$PrefetchV8Module(ISwanApiContext context) {
    this.mSwanApiContext = context;
  }

  @JavascriptInterface
  public String prefetchResources(String param) {
    SwanPrefetchResourcesApi api;
    Object object = mApis.get("-2068479848");
    // Null or an object of another type under this key fails the test, so a new handler is built
    // and stored.
    if (object != null && object instanceof SwanPrefetchResourcesApi) {
      api = (SwanPrefetchResourcesApi) object;
    } else {
      api = new SwanPrefetchResourcesApi(mSwanApiContext);
      mApis.put("-2068479848", api);
    }
    // If the first element is true, its partner is the reply and both the isolation check and rL
    // are skipped.
    Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/prefetchResources");
    if (pair.first) {
      return pair.second.toJsonString();
    }
    boolean isIllegal = MasterIsolationHelper.a(mSwanApiContext.afB(), "Prefetch.prefetchResources");
    if (isIllegal) {
      return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult swanApiResult = api.rL(param);
    // A null result from rL becomes an empty string instead of JSON.
    if (swanApiResult == null) {
      return "";
    }
    return swanApiResult.toJsonString();
  }
}
