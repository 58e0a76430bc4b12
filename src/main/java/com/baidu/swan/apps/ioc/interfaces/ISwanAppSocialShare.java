/*
 * Declares two host overloads: one takes a title and a Uri, the other takes JSON parameters and an
 * OnShareListener. The listener declares no methods of its own.
 */
package com.baidu.swan.apps.ioc.interfaces;

import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;

public interface ISwanAppSocialShare {
    void a(Context context, String title, Uri path);

    void a(Context context, JSONObject param, ISwanAppSocialShare.OnShareListener onShareListener);

    public interface OnShareListener {
    }
}
