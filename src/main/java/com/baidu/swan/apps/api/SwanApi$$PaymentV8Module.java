/*
 * Exposes four payment calls to JavaScript, each taking one string parameter and returning a JSON
 * string. Every call first finds or creates its handler in mApis, then runs two checks in a fixed
 * order: the pair from SwanApiSafeUtils.a, then MasterIsolationHelper.a on mSwanApiContext.afB().
 * The parameter reaches the handler only if neither check stops the call. chooseCoupon,
 * getPaymentInfo and setPaymentInfo share one PaymentPanelApi, so any state it holds carries over
 * between those three calls.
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

public class SwanApi$$PaymentV8Module {
  private static final boolean DEBUG = false;

  private static final String TAG = "Api-Base";

  // API instances, created on first use and cached per key
  private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

  /**
   * Set once in the constructor. It is passed to each handler when the handler is built, and its
   * afB() value is read on every call for the isolation check.
   */
  private ISwanApiContext mSwanApiContext;

  public SwanApi$$PaymentV8Module(ISwanApiContext context) {
    this.mSwanApiContext = context;
  }

  @JavascriptInterface
  public String chooseCoupon(String param) {
    PaymentPanelApi api;
    Object object = mApis.get("-336396851");
    // The instanceof test is also false for null. So if the key is missing, or holds an object of
    // another type, a new PaymentPanelApi is built and overwrites that entry.
    if (object != null && object instanceof PaymentPanelApi) {
      api = (PaymentPanelApi) object;
    } else {
      api = new PaymentPanelApi(mSwanApiContext);
      mApis.put("-336396851", api);
    }
    // When the first element is true, the call ends here and returns the second element as JSON.
    // The isolation check and the handler are then skipped, so this step must stay ahead of them.
    Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.a(api, "swanAPI/chooseCoupon");
    if (pair.first) {
      return pair.second.toJsonString();
    }
    boolean isIllegal = MasterIsolationHelper.a(mSwanApiContext.afB(), "Payment.chooseCoupon");
    if (isIllegal) {
      return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult swanApiResult = api.xn(param);
    // A null result is returned as an empty string, not as JSON, so JavaScript callers must handle
    // both forms.
    if (swanApiResult == null) {
      return "";
    }
    return swanApiResult.toJsonString();
  }

  /**
   * Gets the same cached PaymentPanelApi that chooseCoupon and setPaymentInfo use, and passes the
   * parameter to xm.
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
   * The only call here that uses PaymentApi. It is cached under its own key and never shares an
   * instance with the panel calls. The parameter goes to xh.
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
   * Follows the same check order as chooseCoupon. Only the checked names and the handler method,
   * xo, differ.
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
