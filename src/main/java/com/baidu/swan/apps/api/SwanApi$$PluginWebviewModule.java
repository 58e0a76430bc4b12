/*
 * Gives JavaScript the same three plugin calls as SwanApi$$PluginV8Module, with the same check
 * order and results. This module keeps its own mApis, so its SwanInvokeFunPageApi is a separate
 * object from the V8 module's. Within this class, that one handler instance serves
 * invokePluginChooseAddress, invokePluginLoginAndGetUserInfo and invokePluginPayment.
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

public class SwanApi$$PluginWebviewModule {
  private static final boolean DEBUG = false;

  private static final String TAG = "Api-Base";

  // API instances, created on first use and cached per key
  private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

  /**
   * Set in the constructor. It is passed to the handler on creation, and its afB() value goes to
   * the isolation check on each call.
   */
  private ISwanApiContext mSwanApiContext;

  public SwanApi$$PluginWebviewModule(ISwanApiContext context) {
    this.mSwanApiContext = context;
  }

  @JavascriptInterface
  public String invokePluginChooseAddress(String param) {
    SwanInvokeFunPageApi api;
    Object object = mApis.get("-254510461");
    // A null or wrong-typed entry fails this test, so a new SwanInvokeFunPageApi is built and
    // stored in its place.
    if (object != null && object instanceof SwanInvokeFunPageApi) {
      api = (SwanInvokeFunPageApi) object;
    } else {
      api = new SwanInvokeFunPageApi(mSwanApiContext);
      mApis.put("-254510461", api);
    }
    // The SwanApiSafeUtils.a check runs first. If it returns true, its result is the reply and
    // nothing after this point runs.
    Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/invokePluginChooseAddress");
    if (pair.first) {
      return pair.second.toJsonString();
    }
    // If MasterIsolationHelper.a returns true, the reply is code 1001 and the handler is never
    // called.
    boolean isIllegal = MasterIsolationHelper.a(mSwanApiContext.afB(), "Plugin.invokePluginChooseAddress");
    if (isIllegal) {
      return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult swanApiResult = api.yo(param);
    // When the handler returns null, the caller gets "" instead of a JSON string.
    if (swanApiResult == null) {
      return "";
    }
    return swanApiResult.toJsonString();
  }

  /**
   * Same flow as invokePluginChooseAddress, ending in yn on the shared handler.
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
   * Same flow again, ending in yp under the name "Plugin.invokePluginPayment".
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
