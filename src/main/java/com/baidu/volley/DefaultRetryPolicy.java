/*
 * The served Volley retry policy under this package's RetryPolicy type, so one object fits both
 * APIs.
 */
package com.baidu.volley;

/**
 * A time-out per attempt, a number of retries and the factor the time-out grows by after each.
 */
public class DefaultRetryPolicy extends com.android.volley.DefaultRetryPolicy implements RetryPolicy {

    /** The served defaults: 2500 ms, one retry, factor 1. */
    public DefaultRetryPolicy() {
        super();
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
