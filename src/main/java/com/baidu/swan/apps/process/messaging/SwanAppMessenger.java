/*
 * Offers one process-wide messenger, created lazily by double-checked locking on a volatile field.
 * The public constructor still allows other instances, and the nested Sender is made on its own.
 */
package com.baidu.swan.apps.process.messaging;

public class SwanAppMessenger {
    public SwanAppMessenger() {
    }

    private static volatile SwanAppMessenger sInstance;

    public static SwanAppMessenger getInstance() {
        if (sInstance == null) {
            synchronized (SwanAppMessenger.class) {
                // The repeated check under the lock makes sure racing threads create only one
                // messenger.
                if (sInstance == null) {
                    sInstance = new SwanAppMessenger();
                }
            }
        }
        return sInstance;
    }

    public void send(Object obj) {
    }

    public static class Sender {
        public Sender() {
        }
    }
}
