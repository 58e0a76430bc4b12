/*
 * Gives one shared producer, created lazily on the first getInstance call and reused by every
 * later call.
 */
package com.baidu.swan.apps.adaptation.webview.impl;

import com.baidu.swan.apps.adaptation.webview.ISwanAppKernelAdapter;

public class SwanAppKernelAdapterProducer {
    public SwanAppKernelAdapterProducer() {
    }

    /**
     * volatile, so a thread that skips the lock never sees a half-built instance.
     */
    private static volatile SwanAppKernelAdapterProducer sInstance;

    public static SwanAppKernelAdapterProducer getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null, and the
        // inner check stops two racing threads from both constructing one.
        if (sInstance == null) {
            synchronized (SwanAppKernelAdapterProducer.class) {
                if (sInstance == null) {
                    sInstance = new SwanAppKernelAdapterProducer();
                }
            }
        }
        return sInstance;
    }

    public ISwanAppKernelAdapter getAdapter() {
        return null;
    }
}
