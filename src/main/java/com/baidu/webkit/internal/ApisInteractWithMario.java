/*
 * Marks the calls to the media recorder kit as set up, once per process. initialize only logs, and
 * the compare-and-set lets only the first of any number of calls, from any thread, do so.
 */
package com.baidu.webkit.internal;

import com.baidu.webkit.sdk.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The calls between the kernel and the media recorder kit. They are set up once per process,
 * after a provider has loaded.
 */
public final class ApisInteractWithMario implements INoProGuard {

    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private ApisInteractWithMario() {
    }

    public static void initialize() {
        if (initialized.compareAndSet(false, true)) {
            Log.i("ApisInteractWithMario", "[sdk-zeus] mario apis initialized");
        }
    }
}
