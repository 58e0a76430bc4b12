/*
 * Singleton message dispatcher. Receivers are kept in a map, and sendMessage offers each message
 * to them one by one until one returns true. Async sends run on a background PluginThread's
 * handler, sync sends run on the caller's thread, and UI runnables are posted to the main looper.
 * release quits the background looper and clears the singleton, so later work must go through
 * getInstance again.
 */
package com.baidu.cid.plugin.sdk.platform;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.cid.plugin.sdk.platform.common.PluginThread;
import com.baidu.cid.plugin.sdk.platform.model.MessageModel;

import java.util.HashMap;
import java.util.Map;

public class MessageRouter implements Handler.Callback {

    private static MessageRouter instance;

    private Handler mMessageHandler;
    private PluginThread mMessageThread;


    private Handler mUIMessageHandler;

    /**
     * Keyed by receive.toString(); with the default Object.toString, distinct instances get
     * distinct keys.
     */
    private HashMap<String, MessageReceive> mMessageReceiveHashMap;


    private MessageRouter() {
        mMessageReceiveHashMap = new HashMap<String, MessageReceive>();

        // Passes this as the thread's Handler.Callback, so messages on that handler reach
        // handleMessage.
        mMessageThread = new PluginThread("MessageManagerThread", this);
        mMessageHandler = mMessageThread.getHandler();

        mUIMessageHandler = new Handler(Looper.getMainLooper());
    }

    public static MessageRouter getInstance() {
        if (instance == null) {
            synchronized (MessageRouter.class) {
                if (instance == null) {
                    instance = new MessageRouter();
                }
            }
        }
        return instance;
    }

    public void sendUIRunnable(Runnable runnable, long ms) {
        mUIMessageHandler.postDelayed(runnable, ms);
    }

    public void sendAsyncRunnable(Runnable runnable) {
        mMessageHandler.post(runnable);
    }

    public void sendAsyncMessage(final MessageModel messge) {
        // Marks the message as async before posting, so receivers can tell which path it took.
        messge.setAsync(true);
        mMessageHandler.post(new Runnable() {
            @Override
            public void run() {
                sendMessage(messge);
            }
        });
    }

    public void sendSyncMessage(MessageModel messge) {
        sendMessage(messge);
    }

    private boolean sendMessage(MessageModel messge) {
        if (messge != null && mMessageReceiveHashMap != null && mMessageReceiveHashMap.size() > 0) {
            // HashMap iteration order is unspecified, so when several receivers accept a message,
            // which one wins is not fixed by registration order.
            for (Map.Entry<String, MessageReceive> receiveEntry : mMessageReceiveHashMap.entrySet()) {
                if (receiveEntry.getValue().dispatchMessage(messge)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void registerMessageReceive(MessageReceive receive) {
        // Registering the same key again keeps the first receiver and ignores the new one.
        if (!mMessageReceiveHashMap.containsKey(receive.toString())) {
            mMessageReceiveHashMap.put(receive.toString(), receive);
        }
    }

    public Handler getMessageHandler() {
        return mMessageHandler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null || msg.obj == null) {
            return false;
        }
        switch (msg.what) {
        }
        return false;
    }

    public interface MessageReceive {
        boolean dispatchMessage(MessageModel message);
    }

    public void release() {
        if (mMessageReceiveHashMap != null) {
            mMessageReceiveHashMap.clear();
            mMessageReceiveHashMap = null;
        }
        if (mMessageHandler != null && mMessageHandler.getLooper() != null) {
            // Looper.quit stops the background thread and discards any runnables still pending.
            mMessageHandler.getLooper().quit();
        }
        mMessageHandler = null;
        mMessageThread = null;

        mUIMessageHandler = null;

        instance = null;
    }

}
