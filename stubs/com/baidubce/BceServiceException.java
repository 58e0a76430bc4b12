// Stand-in for the BCE SDK's BceServiceException: a request the storage service refused.
package com.baidubce;

public class BceServiceException extends RuntimeException {
    private final int statusCode;

    public BceServiceException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
