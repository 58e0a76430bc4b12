/*
 * This package's type for a credentials failure. It extends the served Volley AuthFailureError, so
 * the served queue treats it as its own error.
 */
package com.baidu.volley;

/**
 * Thrown where a request's headers, parameters or body can't be made because its credentials
 * are missing or refused.
 */
public class AuthFailureError extends com.android.volley.AuthFailureError {

    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }

    public AuthFailureError(String message, Exception reason) {
        super(message, reason);
    }

    /**
     * Keeps the response that refused the credentials.
     */
    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
