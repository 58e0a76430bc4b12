package com.baidu.hybrid.servicebridge.util;

/**
 * A remote call could not be made, e.g. because the service's binder is missing; the call may be
 * tried again.
 */
public class CallException extends Exception {

    public CallException(String message) {
        super(message);
    }

    public CallException(Throwable cause) {
        super(cause);
    }
}
