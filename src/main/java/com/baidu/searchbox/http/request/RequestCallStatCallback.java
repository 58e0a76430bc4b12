/*
 * Adapts an OkHttp Callback to RequestCall's statistics dispatch, forwarding each failure or
 * response together with the stored handler and callback. The three package-private fields have no
 * constructor, so they stay null until assigned.
 */
package com.baidu.searchbox.http.request;

import android.os.Handler;

import com.baidu.searchbox.http.callback.StatResponseCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class RequestCallStatCallback implements Callback {

    RequestCall requestCall;
    Handler handler;
    StatResponseCallback callback;

    @Override
    public void onFailure(Call call, IOException e) {
        RequestCall.notifyStatFailure(requestCall, handler, callback, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        RequestCall.notifyStatResponse(requestCall, handler, callback, response);
    }
}
