package com.baidu.swan.apps.ioc.interfaces;

import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;

public interface ISwanAppSocialShare {
    void a(Context context, String text, Uri uri);

    void a(Context context, JSONObject jSONObject, ISwanAppSocialShare.OnShareListener onShareListener);

    public interface OnShareListener {
    }
}
