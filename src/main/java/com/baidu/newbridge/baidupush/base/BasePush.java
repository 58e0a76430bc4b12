/*
 * Turns a raw JSON push into a typed model and routes it to a handler. dispatchPush parses the
 * JSON into the subclass's type argument T and passes it to handlePush. If handlePush returns
 * false, onPushUnhandled runs, which by default marks the message read by its id.
 */
package com.baidu.newbridge.baidupush.base;

import android.content.Context;

import com.baidu.commonkit.httprequester.internal.GsonHelper;
import com.baidu.newbridge.mine.msgcenter.MsgCenterApi;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class BasePush<T> {

    /**
     * 处理Push
     */
    public void dispatchPush(Context context, int pushType, long pushId, JSONObject pushContent) {
        Object data = parseData(pushContent);
        boolean handled = handlePush(context, pushType, pushId, (T) data);
        if (!handled) {
            onPushUnhandled(pushType, pushId, (T) data);
        }
    }

    protected abstract boolean handlePush(Context context, int pushType, long pushId, T pushData);

    protected void onPushUnhandled(int pushType, long pushId, T pushData) {
        MsgCenterApi.markMsgRead(String.valueOf(pushId), null);
    }

    protected <T> Object parseData(JSONObject pushContent) {
        // A null pushContent skips parsing, so handlePush and onPushUnhandled then receive null
        // data.
        if (pushContent == null) {
            return null;
        }
        // T is read from the generic superclass, so the concrete subclass must extend BasePush
        // directly with a concrete type argument; otherwise the ParameterizedType cast throws.
        Type superclass = this.getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        return GsonHelper.fromJson(pushContent.toString(), type);
    }
}
