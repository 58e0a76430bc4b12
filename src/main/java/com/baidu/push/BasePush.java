/*
 * Turns a push payload's JSON into the subclass's type argument T with Gson, lets the subclass
 * veto it, and otherwise delivers it on the main thread. handlePush parses first, then calls
 * onIntercept on the caller's thread. If that returns false, onMessage runs about one second later
 * through a main-looper Handler and receives the JSON's dispId string and the same parsed object.
 */
package com.baidu.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class BasePush<T> {
    private Gson gson;
    private android.os.Handler handler;

    public BasePush() {
        gson = new Gson();
        handler = new android.os.Handler(Looper.getMainLooper());
    }


    protected abstract boolean onIntercept(Context context, int msgType, long pushTime, T t);

    public abstract void onMessage(String dispId, long pushTime, T t);

    public void handlePush(final Context context, final int msgType, final long pushTime, final JSONObject json) {
        Log.d("BasePush", "json=" + json);
        final T t = parseData(json);
        if (!onIntercept(context, msgType, pushTime, t)) {
            handler.postDelayed(() -> deliver(json, pushTime, t), 1000);
        }
    }

    private void deliver(JSONObject json, long pushTime, T t) {
        onMessage(getDispId(json), pushTime, t);
    }


    protected <T> T parseData(JSONObject extData) {
        T t = null;
        if (extData == null) return t;
        String tmp = extData.toString();
        if (TextUtils.isEmpty(tmp)) return t;
        // T is read from the runtime class's direct generic superclass, so that class must itself
        // extend BasePush with a concrete type argument such as BasePush<Foo>; a raw or indirect
        // subclass can make this cast throw ClassCastException, and BasePush<Void> yields null.
        Type type = ((ParameterizedType) this.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        if (type == Void.class) return t;
        if (type == null) return t;
        t = (T) gson.fromJson(tmp, type);
        return t;
    }

    private String getDispId(JSONObject json) {
        if (json == null) return null;
        String dispId = null;
        try {
            // optString returns an empty string when dispId is absent, so onMessage gets "" rather
            // than null unless the JSON itself was null.
            dispId = json.optString("dispId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dispId;
    }
}
