/*
 * Subclasses must handle success; handling failure is optional, since onError does nothing by
 * default.
 */
package com.baidu.poly.http;

/**
 * Answer of an asynchronous request of the payment SDK.
 */
public abstract class Callback<T> {

    public abstract void onSuccess(T response);

    /** The request failed; by default nothing is done. */
    public void onError(Throwable throwable, String errorMsg) {
    }
}
