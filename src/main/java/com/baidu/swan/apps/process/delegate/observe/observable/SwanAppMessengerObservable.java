/*
 * Offers one process-wide instance, created lazily by double-checked locking on a volatile field.
 * The public constructor still allows extra instances, which getInstance never returns.
 */
package com.baidu.swan.apps.process.delegate.observe.observable;

public class SwanAppMessengerObservable {
    public SwanAppMessengerObservable() {
    }

    private static volatile SwanAppMessengerObservable sInstance;

    public static SwanAppMessengerObservable getInstance() {
        if (sInstance == null) {
            synchronized (SwanAppMessengerObservable.class) {
                // Checked again under the lock so that threads that raced past the first check
                // share a single instance.
                if (sInstance == null) {
                    sInstance = new SwanAppMessengerObservable();
                }
            }
        }
        return sInstance;
    }

    public void release() {
    }
}
