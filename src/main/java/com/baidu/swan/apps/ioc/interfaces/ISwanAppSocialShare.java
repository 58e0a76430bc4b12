package com.baidu.swan.apps.ioc.interfaces;

import android.content.Context;
import android.net.Uri;

public interface ISwanAppSocialShare {
    void a(Context context, String text, Uri uri);

    public class OnShareListener {
        public OnShareListener() {
        }
    }
}
