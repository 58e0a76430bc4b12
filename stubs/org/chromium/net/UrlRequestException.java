// Stand-in for Cronet's UrlRequestException: a request failure with the engine's error code and its internal network error code.
package org.chromium.net;

public class UrlRequestException extends CronetException {
    public static final int ERROR_HOSTNAME_NOT_RESOLVED = 1;
    public static final int ERROR_INTERNET_DISCONNECTED = 2;
    public static final int ERROR_NETWORK_CHANGED = 3;
    public static final int ERROR_TIMED_OUT = 4;
    public static final int ERROR_CONNECTION_CLOSED = 5;
    public static final int ERROR_CONNECTION_TIMED_OUT = 6;
    public static final int ERROR_CONNECTION_REFUSED = 7;
    public static final int ERROR_CONNECTION_RESET = 8;
    public static final int ERROR_ADDRESS_UNREACHABLE = 9;
    /**
     * Cronet also defines code 10, a QUIC protocol failure, but this stub has no constant for it.
     */
    public static final int ERROR_OTHER = 11;

    private final int errorCode;
    private final int cronetInternalErrorCode;

    public UrlRequestException(String message, Throwable cause, int errorCode, int cronetInternalErrorCode) {
        super(message, cause);
        this.errorCode = errorCode;
        this.cronetInternalErrorCode = cronetInternalErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCronetInternalErrorCode() {
        return cronetInternalErrorCode;
    }
}
