/*
 * Offers JavaScript the same prefetchResources call as SwanApi$$PrefetchV8Module, with the same
 * two checks in the same order. This module keeps its own mApis, so its SwanPrefetchResourcesApi
 * is a separate object from the one the V8 module caches.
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

public class SwanApi$$PrefetchWebviewModule {
  private static final boolean DEBUG = false;

  private static final String TAG = "Api-Base";

  // API instances, created on first use and cached per key
  private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

  private ISwanApiContext mSwanApiContext;

  public SwanApi$$PrefetchWebviewModule(ISwanApiContext context) {
    this.mSwanApiContext = context;
  }

  @JavascriptInterface
  public String prefetchResources(String param) {
    SwanPrefetchResourcesApi api;
    Object object = mApis.get("-2068479848");
    // A missing key or a wrong-typed entry fails here, and a new SwanPrefetchResourcesApi takes
    // its place in the map.
    if (object != null && object instanceof SwanPrefetchResourcesApi) {
      api = (SwanPrefetchResourcesApi) object;
    } else {
      api = new SwanPrefetchResourcesApi(mSwanApiContext);
      mApis.put("-2068479848", api);
    }
    // When the first element is true, the call returns its second element and goes no further.
    Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/prefetchResources");
    if (pair.first) {
      return pair.second.toJsonString();
    }
    // A true result here returns code 1001 and keeps the parameter from reaching rL.
    boolean isIllegal = MasterIsolationHelper.a(mSwanApiContext.afB(), "Prefetch.prefetchResources");
    if (isIllegal) {
      return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult swanApiResult = api.rL(param);
    // A null result is returned as "", not as JSON.
    if (swanApiResult == null) {
      return "";
    }
    return swanApiResult.toJsonString();
  }
}
