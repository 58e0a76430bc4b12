/*
 * Offers no payment. The five void methods return without calling any callback they receive, and
 * cb reports false.
 */
package com.baidu.newbridge.swan.empty;

import android.app.Activity;
import android.content.Context;

import com.baidu.payment.callback.PayCallback;
import com.baidu.poly.http.Callback;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppPayment;

import org.json.JSONObject;

public class SwanAppPayment implements ISwanAppPayment {
    @Override
    public void a(Context context, JSONObject params, PayCallback callback) {

    }

    /**
     * cb returns false for any context, including null, because it never reads its argument.
     */
    @Override
    public boolean cb(Context context) {
        return false;
    }

    @Override
    public void a(Activity activity, String orderInfo, PayCallback callback) {

    }

    @Override
    public void a(Activity activity, String cachePrefix, Callback<JSONObject> callback) {

    }

    @Override
    public void b(Activity activity, String orderInfo, PayCallback callback) {

    }

    @Override
    public void d(Activity activity, String invoiceName, String serialCode) {

    }
}
