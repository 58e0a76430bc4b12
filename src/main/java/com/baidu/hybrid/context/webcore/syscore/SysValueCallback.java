/*
 * Generic adapter from Android ValueCallback to IValueCallback; if the wrapped callback is null,
 * onReceiveValue does nothing instead of failing.
 */
package com.baidu.hybrid.context.webcore.syscore;

import com.baidu.hybrid.context.webcore.IValueCallback;
import android.webkit.ValueCallback;

public class SysValueCallback<T> implements IValueCallback<T> {

    private ValueCallback<T> callback;

    public SysValueCallback(ValueCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(T value) {
        if (callback != null) callback.onReceiveValue(value);
    }
}
