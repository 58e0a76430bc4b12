/*
 * Gives Volley errors this package's type and keeps the server's response as this package's
 * NetworkResponse. Its networkResponse field hides the served field of the same name, so the
 * declared type of the variable decides which one is read. from converts any served error.
 */
package com.baidu.volley;

/**
 * Why a request failed: the server's response when there was one, else the cause.
 */
public class VolleyError extends com.android.volley.VolleyError {

    /** The server's response, or null when none came (no connection, time-out). */
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        super(response);
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    /**
     * The served error becomes the cause, so its own class, such as a time-out, stays reachable
     * through getCause.
     */
    private VolleyError(com.android.volley.VolleyError error) {
        super(error.getMessage(), error);
        networkResponse = NetworkResponse.from(error.networkResponse);
    }

    /**
     * The error under this package's type, keeping the server's response; the served network's
     * own error (time-out, no connection, server error) becomes the cause.
     */
    static VolleyError from(com.android.volley.VolleyError error) {
        // Null stays null, and an error already of this type is returned as it is.
        if (error == null || error instanceof VolleyError) {
            return (VolleyError) error;
        }
        return new VolleyError(error);
    }
}
