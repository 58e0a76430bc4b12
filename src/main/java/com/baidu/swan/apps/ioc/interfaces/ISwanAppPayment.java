package com.baidu.swan.apps.ioc.interfaces;

import android.app.Activity;
import android.content.Context;
import com.baidu.payment.callback.PayCallback;
import com.baidu.poly.http.Callback;
import org.json.JSONObject;

public interface ISwanAppPayment {
    void a(Activity activity, String text, PayCallback payCallback);

    void a(Activity activity, String text, Callback<JSONObject> callback);

    void a(Context context, JSONObject jSONObject, PayCallback payCallback);

    void b(Activity activity, String text, PayCallback payCallback);

    boolean cb(Context context);

    void d(Activity activity, String text, String text2);
}
