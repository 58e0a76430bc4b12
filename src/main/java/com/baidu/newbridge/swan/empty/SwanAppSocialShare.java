/*
 * Handles both share entry points by returning immediately. The OnShareListener passed with the
 * JSON parameters is never called, so no share result arrives.
 */
package com.baidu.newbridge.swan.empty;

import android.content.Context;
import android.net.Uri;

import com.baidu.swan.apps.ioc.interfaces.ISwanAppSocialShare;

import org.json.JSONObject;

public class SwanAppSocialShare implements ISwanAppSocialShare {
    @Override
    public void a(Context context, String title, Uri path) {

    }

    @Override
    public void a(Context context, JSONObject param, ISwanAppSocialShare.OnShareListener onShareListener) {

    }
}
