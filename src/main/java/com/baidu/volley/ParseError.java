/*
 * Reports a response that came but could not be turned into the request's result.
 */
package com.baidu.volley;

/**
 * The server answered, but its response could not be parsed into the request's result.
 */
public class ParseError extends VolleyError {

    public ParseError() {
    }

    public ParseError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
