/*
 * A checked wrapper around the IOException of a failed connection attempt, kept both as the cause
 * and in its own field.
 */
package com.baidu.ultranet.internal.http;

import java.io.IOException;

/**
 * Connecting over a route failed; the IOException is the cause.
 */
public final class RouteException extends Exception {

    private final IOException lastException;

    public RouteException(IOException cause) {
        super(cause);
        this.lastException = cause;
    }

    public IOException getLastConnectException() {
        // The same object that getCause returns.
        return lastException;
    }
}
