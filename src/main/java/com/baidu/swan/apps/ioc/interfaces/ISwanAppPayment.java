package com.baidu.swan.apps.ioc.interfaces;

import android.app.Activity;
import android.content.Context;
import org.json.JSONObject;

public interface ISwanAppPayment {
    void a(Context context, JSONObject jSONObject, !PayCallback !PayCallback);

    void b(Activity activity, String text, !PayCallback !PayCallback);

    boolean cb(Context context);

    void d(Activity activity, String text, String text2);
}
