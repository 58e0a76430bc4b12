/*
 * A checked wrapper that carries the IOException of a failed send.
 */
package com.baidu.ultranet.internal.http;

import java.io.IOException;

/**
 * Sending the request failed in a way no retry mends; the IOException is the cause.
 */
public final class RequestException extends Exception {

    public RequestException(IOException cause) {
        super(cause);
    }

    @Override
    public synchronized IOException getCause() {
        // The cast always holds, because the only constructor sets the cause to an IOException.
        return (IOException) super.getCause();
    }
}
