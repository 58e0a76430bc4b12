/*
 * Exposes the same four payment calls to JavaScript as SwanApi$$PaymentV8Module, in the same check
 * order and with the same outcomes. Each instance of this class keeps its own mApis map, so its
 * handlers are separate objects from those cached by the V8 module. Within this class, the coupon
 * and payment-info calls share one PaymentPanelApi, while requestThirdPayment has a PaymentApi of
 * its own.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.pay.PaymentApi;
import com.baidu.swan.apps.pay.panel.PaymentPanelApi;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$PaymentWebviewModule {
  private static final boolean DEBUG = false;

  private static final String TAG = "Api-Base";

  // API instances, created on first use and cached per key
  private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

  /**
   * The only context this module holds. Handlers receive it when they are built, and every call
   * reads afB() from it before reaching a handler.
   */
  private ISwanApiContext mSwanApiContext;

  public SwanApi$$PaymentWebviewModule(ISwanApiContext context) {
    this.mSwanApiContext = context;
  }

  @JavascriptInterface
  public String chooseCoupon(String param) {
    PaymentPanelApi api;
    Object object = mApis.get("-336396851");
    // Null or a wrong-typed entry fails this test. A fresh PaymentPanelApi then replaces whatever
    // was stored under the key.
    if (object != null && object instanceof PaymentPanelApi) {
      api = (PaymentPanelApi) object;
    } else {
      api = new PaymentPanelApi(mSwanApiContext);
      mApis.put("-336396851", api);
    }
    // A true first element makes this pair the final answer for the call. Neither the isolation
    // check nor xn runs in that case.
    Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/chooseCoupon");
    if (pair.first) {
      return pair.second.toJsonString();
    }
    // A true result blocks the call with code 1001, before the handler sees the parameter.
    boolean isIllegal = MasterIsolationHelper.a(mSwanApiContext.afB(), "Payment.chooseCoupon");
    if (isIllegal) {
      return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult swanApiResult = api.xn(param);
    // A null result is sent back as "" rather than as a JSON object.
    if (swanApiResult == null) {
      return "";
    }
    return swanApiResult.toJsonString();
  }

  /**
   * Shares its PaymentPanelApi with chooseCoupon and setPaymentInfo, and passes the parameter to
   * xm.
   */
  @JavascriptInterface
  public String getPaymentInfo(String param) {
    PaymentPanelApi api;
    Object object = mApis.get("-336396851");
    if (object != null && object instanceof PaymentPanelApi) {
      api = (PaymentPanelApi) object;
    } else {
      api = new PaymentPanelApi(mSwanApiContext);
      mApis.put("-336396851", api);
    }
    Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/getPaymentInfo");
    if (pair.first) {
      return pair.second.toJsonString();
    }
    boolean isIllegal = MasterIsolationHelper.a(mSwanApiContext.afB(), "Payment.getPaymentInfo");
    if (isIllegal) {
      return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult swanApiResult = api.xm(param);
    if (swanApiResult == null) {
      return "";
    }
    return swanApiResult.toJsonString();
  }

  /**
   * Uses a PaymentApi stored under a different key from the panel calls. After both checks, the
   * parameter goes to xh.
   */
  @JavascriptInterface
  public String requestThirdPayment(String param) {
    PaymentApi api;
    Object object = mApis.get("1854689529");
    if (object != null && object instanceof PaymentApi) {
      api = (PaymentApi) object;
    } else {
      api = new PaymentApi(mSwanApiContext);
      mApis.put("1854689529", api);
    }
    Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/requestThirdPayment");
    if (pair.first) {
      return pair.second.toJsonString();
    }
    boolean isIllegal = MasterIsolationHelper.a(mSwanApiContext.afB(), "Payment.requestThirdPayment");
    if (isIllegal) {
      return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult swanApiResult = api.xh(param);
    if (swanApiResult == null) {
      return "";
    }
    return swanApiResult.toJsonString();
  }

  /**
   * Uses the same flow as getPaymentInfo, but with the names for setPaymentInfo and the handler
   * method xo.
   */
  @JavascriptInterface
  public String setPaymentInfo(String param) {
    PaymentPanelApi api;
    Object object = mApis.get("-336396851");
    if (object != null && object instanceof PaymentPanelApi) {
      api = (PaymentPanelApi) object;
    } else {
      api = new PaymentPanelApi(mSwanApiContext);
      mApis.put("-336396851", api);
    }
    Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/setPaymentInfo");
    if (pair.first) {
      return pair.second.toJsonString();
    }
    boolean isIllegal = MasterIsolationHelper.a(mSwanApiContext.afB(), "Payment.setPaymentInfo");
    if (isIllegal) {
      return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult swanApiResult = api.xo(param);
    if (swanApiResult == null) {
      return "";
    }
    return swanApiResult.toJsonString();
  }
}
