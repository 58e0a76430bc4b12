/*
 * The interface the dispatch side uses to send a result back by callback name. Its default method
 * only forwards, so implementers supply invokeCallback and getCurrentPageUrl.
 */
package com.baidu.searchbox.unitedscheme;

/**
 * Receives the results of a dispatched scheme: the callback named by the scheme's "callback"
 * parameter is invoked with the result JSON, for the page the scheme came from.
 */
public interface CallbackHandler {

    void invokeCallback(String callbackName, String result);

    /**
     * Same as invokeCallback.
     */
    default void bT(String callbackName, String result) {
        invokeCallback(callbackName, result);
    }

    String getCurrentPageUrl();
}
