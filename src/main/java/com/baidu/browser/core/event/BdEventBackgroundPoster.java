/*
 * Runs subscription deliveries on its own looper thread. start creates a Handler on this thread's
 * looper, and enqueue sends each subscription to it as message 0, whose handler calls deliver.
 * start must run before enqueue, because mHandler is null until then.
 */
package com.baidu.browser.core.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class BdEventBackgroundPoster extends HandlerThread {
    private Handler mHandler;
    
    BdEventBackgroundPoster(String name) {
        super(name);
    };
    
    @Override
    public synchronized void start() {
        super.start();
        // getLooper waits until this thread's looper exists, so the Handler is bound to this
        // thread; the null check keeps a single Handler.
        if(mHandler == null) {
            mHandler = new Handler(this.getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    switch(msg.what) {
                    case 0:
                        try{
                            BdSubscription subscription= (BdSubscription) msg.obj;
                            subscription.deliver();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                    }
               }
            };
        }
    }

    /**
     * Delivers the subscription on this background thread.
     */
    void enqueue(BdSubscription subscription) {
        Message.obtain(mHandler, 0, subscription).sendToTarget();
    }
}
