/*
 * Receives a request's outcome. BaseRequestHandler calls onFailed for message-only failures and
 * onFail for coded ones, and both do nothing by default.
 */
package com.baidu.newbridge.net.request;

public abstract class NetworkRequestCallBack<T> {

    public void onProgress(long currentSize, long totalSize, float progress) {
    }

    public abstract void onSuccess(T object);

    public void onFailed(String errorMsg) {
    }

    public void onFail(int errorCode, String errorMsg) {
    }
}
