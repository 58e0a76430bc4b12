/*
 * Passes a Message on to every registered Handler. Messages arrive either through
 * mDispatchMessenger, whose DispatchHandler copies each one, or directly through dispatchMessage.
 * Each handler receives the same Message through a post on tmpHandler. That handler belongs to the
 * looper of the thread that first built the singleton, so delivery always happens after the
 * dispatching call returns.
 */
package com.baidu.newbridge.msg.ipc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

public class ClientBus {
    private static ClientBus instance;
    private final Messenger mDispatchMessenger;
    private List<Handler> mDispatchHandlerList = null;
    private Handler tmpHandler;

    private ClientBus() {
        mDispatchMessenger = new Messenger(new DispatchHandler());
        mDispatchHandlerList = new ArrayList<Handler>();
        tmpHandler = new Handler();
    }

    /**
     * The instance is created lazily under the class lock, so only one bus and one tmpHandler ever
     * exist.
     */
    public static ClientBus getInstance() {
        synchronized (ClientBus.class) {
            if (instance == null) {
                instance = new ClientBus();
            }
        }
        return instance;
    }

    /**
     * 注册 Handler, 只允许注册后才接收事件
     */
    void register(Context context, Handler handler) {
        if (handler == null) {
            throw new IllegalArgumentException(
                    "Registered Handler should not be null !");
        }
        // A handler registered twice is kept only once, so it receives each message a single time.
        if (!mDispatchHandlerList.contains(handler)) {
            mDispatchHandlerList.add(handler);
        }
    }

    /**
     * 移除注册handler
     */
    void remove(Handler handler) {
        mDispatchHandlerList.remove(handler);
    }

    void dispatchMessage(final Message msg) {
        if (mDispatchHandlerList != null && !mDispatchHandlerList.isEmpty()) {
            // Every registered handler is given the same Message object, each in its own posted
            // Runnable.
            for (final Handler item : mDispatchHandlerList) {
                tmpHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.dispatchMessage(msg);
                    }
                });
            }
        }
    }

    public final class DispatchHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            final Message dispatchMsg;
            try {
                // The copy is needed because the looper recycles the incoming message once
                // handleMessage returns, which happens before the posted deliveries run.
                dispatchMsg = Message.obtain();
                dispatchMsg.copyFrom(message);
                ClientBus.getInstance().dispatchMessage(dispatchMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
