package com.baidu.volley;

/**
 * Time-out and retries of a request: the served queue asks it before each new attempt.
 */
public interface RetryPolicy extends com.android.volley.RetryPolicy {
}
