/*
 * Declares the host's payment hooks. The overloads take an Activity or Context together with order
 * text, JSON parameters or a cache prefix. Results come back through PayCallback or a JSONObject
 * Callback, and one hook answers a boolean for a Context.
 */
package com.baidu.swan.apps.ioc.interfaces;

import android.app.Activity;
import android.content.Context;
import com.baidu.payment.callback.PayCallback;
import com.baidu.poly.http.Callback;
import org.json.JSONObject;

public interface ISwanAppPayment {
    void a(Activity activity, String orderInfo, PayCallback payCallback);

    void a(Activity activity, String cachePrefix, Callback<JSONObject> callback);

    void a(Context context, JSONObject params, PayCallback payCallback);

    void b(Activity activity, String orderInfo, PayCallback payCallback);

    boolean cb(Context context);

    void d(Activity activity, String invoiceName, String serialCode);
}
