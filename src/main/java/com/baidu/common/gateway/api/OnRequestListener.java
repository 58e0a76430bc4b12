/*
 * Callback pair for a finished request: the result on success, or an error code and message, each
 * with the requester that ran it.
 */
package com.baidu.common.gateway.api;

/**
 * Told when a BaseRequester's request has finished, beside its RequestCallback.
 */
public interface OnRequestListener {
    void onSuccess(Object result, BaseRequester requester);

    void onFailure(int errorCode, String errorMessage, BaseRequester requester);
}
