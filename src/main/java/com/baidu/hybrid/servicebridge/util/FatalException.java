package com.baidu.hybrid.servicebridge.util;

/**
 * A remote call cannot succeed however often it is tried, e.g. when multi-process mode is off.
 * Supervisors stop retrying on it.
 */
public class FatalException extends Exception {

    public FatalException(String message) {
        super(message);
    }

    public FatalException(Throwable cause) {
        super(cause);
    }
}
