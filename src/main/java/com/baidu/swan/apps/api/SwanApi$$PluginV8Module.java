/*
 * Exposes three plugin calls to JavaScript, all served by one SwanInvokeFunPageApi that is cached
 * under a single key in mApis. Each call goes through the same steps in order. It finds or creates
 * that handler, returns early if the first element of the SwanApiSafeUtils.a pair is true, and
 * returns code 1001 if MasterIsolationHelper.a flags afB() with the call's qualified name. Only
 * then does it pass the parameter to yo, yn or yp. Because the handler is shared, whichever of the
 * three calls runs first creates it for the other two.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.plugin.function.api.SwanInvokeFunPageApi;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$PluginV8Module {
  private static final boolean DEBUG = false;

  private static final String TAG = "Api-Base";

  // API instances, created on first use and cached per key
  private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

  /**
   * Read by every call through afB(), and handed to the SwanInvokeFunPageApi when it is built.
   */
  private ISwanApiContext mSwanApiContext;

  public SwanApi$$PluginV8Module(ISwanApiContext context) {
    this.mSwanApiContext = context;
  }

  @JavascriptInterface
  public String invokePluginChooseAddress(String param) {
    SwanInvokeFunPageApi api;
    Object object = mApis.get("-254510461");
    // The instanceof check covers null as well. A missing or wrong-typed entry is replaced by a
    // new handler.
    if (object != null && object instanceof SwanInvokeFunPageApi) {
      api = (SwanInvokeFunPageApi) object;
    } else {
      api = new SwanInvokeFunPageApi(mSwanApiContext);
      mApis.put("-254510461", api);
    }
    // The pair's second element is returned only when its first element is true. Otherwise the
    // call goes on to the isolation check.
    Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/invokePluginChooseAddress");
    if (pair.first) {
      return pair.second.toJsonString();
    }
    boolean isIllegal = MasterIsolationHelper.a(mSwanApiContext.afB(), "Plugin.invokePluginChooseAddress");
    if (isIllegal) {
      return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult swanApiResult = api.yo(param);
    // A null result from the handler is returned as an empty string, not as JSON.
    if (swanApiResult == null) {
      return "";
    }
    return swanApiResult.toJsonString();
  }

  /**
   * Uses the same shared handler and check order as invokePluginChooseAddress, but ends in yn.
   */
  @JavascriptInterface
  public String invokePluginLoginAndGetUserInfo(String param) {
    SwanInvokeFunPageApi api;
    Object object = mApis.get("-254510461");
    if (object != null && object instanceof SwanInvokeFunPageApi) {
      api = (SwanInvokeFunPageApi) object;
    } else {
      api = new SwanInvokeFunPageApi(mSwanApiContext);
      mApis.put("-254510461", api);
    }
    Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/invokePluginLoginAndGetUserInfo");
    if (pair.first) {
      return pair.second.toJsonString();
    }
    boolean isIllegal = MasterIsolationHelper.a(mSwanApiContext.afB(), "Plugin.invokePluginLoginAndGetUserInfo");
    if (isIllegal) {
      return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult swanApiResult = api.yn(param);
    if (swanApiResult == null) {
      return "";
    }
    return swanApiResult.toJsonString();
  }

  /**
   * Same steps again, with the handler method yp and the qualified name
   * "Plugin.invokePluginPayment".
   */
  @JavascriptInterface
  public String invokePluginPayment(String param) {
    SwanInvokeFunPageApi api;
    Object object = mApis.get("-254510461");
    if (object != null && object instanceof SwanInvokeFunPageApi) {
      api = (SwanInvokeFunPageApi) object;
    } else {
      api = new SwanInvokeFunPageApi(mSwanApiContext);
      mApis.put("-254510461", api);
    }
    Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/invokePluginPayment");
    if (pair.first) {
      return pair.second.toJsonString();
    }
    boolean isIllegal = MasterIsolationHelper.a(mSwanApiContext.afB(), "Plugin.invokePluginPayment");
    if (isIllegal) {
      return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult swanApiResult = api.yp(param);
    if (swanApiResult == null) {
      return "";
    }
    return swanApiResult.toJsonString();
  }
}
