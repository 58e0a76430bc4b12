/*
 * A HandlerThread that starts itself inside every constructor and keeps a Handler bound to its own
 * looper, with an optional Handler.Callback, so callers can post work as soon as construction
 * returns. isThreadAlive reports true only while the handler, the looper and the thread all exist.
 * quit() drops pending work before stopping the looper.
 */
package com.baidu.cid.plugin.sdk.platform.common;

import android.os.Handler;
import android.os.HandlerThread;

public class PluginThread extends HandlerThread {
    private Handler mHandler;

    public PluginThread (String threadName, int priority) {
        super(threadName, priority);
        // start() has to come before getLooper(), which returns null for a thread that is not yet
        // alive and otherwise waits until the looper is prepared.
        start();
        mHandler = new Handler(getLooper());
    }

    public PluginThread (String threadName, int priority, Handler.Callback callback) {
        super(threadName, priority);
        start();
        mHandler = new Handler(getLooper(), callback);
    }

    public PluginThread (String name, Handler.Callback callback) {
        super(name);
        start();
        mHandler = new Handler(getLooper(), callback);
    }

    public PluginThread (String name) {
        super(name);
        start();
        mHandler = new Handler(getLooper());
    }

    public Handler getHandler () {
        return mHandler;
    }

    public boolean isThreadAlive() {
        return mHandler != null
                && getLooper() != null
                && isAlive();
    }

    @Override
    public boolean quit() {
        if (mHandler != null) {
            // A null token removes every queued callback and message, so nothing already posted
            // runs after quit.
            mHandler.removeCallbacksAndMessages(null);
        }
        return super.quit();
    }
}
