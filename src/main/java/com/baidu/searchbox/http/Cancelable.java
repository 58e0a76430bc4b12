/*
 * Declares the one operation a caller holds after executeAsync to stop a request.
 */
package com.baidu.searchbox.http;

/**
 * A request in flight that can be cancelled.
 */
public interface Cancelable {
    void cancel();
}
