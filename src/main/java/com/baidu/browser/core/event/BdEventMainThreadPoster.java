/*
 * A Handler bound to the main looper that runs each subscription it receives on the main thread.
 */
package com.baidu.browser.core.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers subscriptions on the main thread; message 0 carries a BdSubscription, like the
 * background poster's.
 */
final class BdEventMainThreadPoster extends Handler {

    BdEventMainThreadPoster() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored. An exception from delivery, or an object that isn't a
        // BdSubscription, is printed and dropped, so it never reaches the main looper.
        if (msg.what == 0) {
            try {
                BdSubscription subscription = (BdSubscription) msg.obj;
                subscription.deliver();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
