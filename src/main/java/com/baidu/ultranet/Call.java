/*
 * Describes a request that runs only once, either synchronously or through a Callback. It can be
 * cancelled and reports whether it has run or been cancelled.
 */
package com.baidu.ultranet;

import java.io.IOException;

/**
 * One request ready to run, once: execute() (also named bBL()) runs it on the calling thread, a(callback) in the
 * background.
 */
public interface Call {

    Request request();

    Response execute() throws IOException;

    /**
     * Behaves the same as execute().
     */
    Response bBL() throws IOException;

    /**
     * Runs the request in the background and reports the outcome to the callback.
     */
    void a(Callback responseCallback);

    void cancel();

    /**
     * True once the call has been started by execute, bBL or a.
     */
    boolean isExecuted();

    boolean isCanceled();
}
