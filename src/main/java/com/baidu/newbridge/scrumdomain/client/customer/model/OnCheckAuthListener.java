/*
 * Callback base for an auth check: subclasses must handle success and failure, and onError does
 * nothing unless overridden.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

public abstract class  OnCheckAuthListener {
    public abstract void onAuthSuccess(Object result);
    public abstract void onAuthFail();

    public void onError(String msg){

    }
}
