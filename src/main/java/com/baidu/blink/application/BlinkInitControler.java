/*
 * Starts the IM library in a fixed order: store the application context, register the tunnel and
 * app status handlers with the UI event bus, create the message receiver and network handler
 * singletons, then bind the client bus using the stored context. The context and the two status
 * ints are static and shared by the whole library, and getIntentFilterName reads the same context.
 * The instance itself only offers runOnUIThread, which runs a task at once on the main thread or
 * queues it there.
 */
package com.baidu.blink.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.blink.msg.ipc.BlkBusData;
import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.services.MessageReceiverHandler;
import com.baidu.blink.services.NetworkHandler;
import com.baidu.blink.utils.BlkLogUtil;

/**
 * Start-up of the IM library: holds the context and the app and network states, brings up the
 * in-process message and network handlers and binds the client bus to them.
 */
public class BlinkInitControler {
    private static final String TAG = "BlinkInitControler";

    /**
     * Public and static so every class can read it. It is null until setContext or initialize
     * runs.
     */
    public static Context context;

    /** App state (131073 logging in/connected, 131080 offline ...), set by status messages. */
    public static int appStatus = BlkBusData.BlkAppStatus.OFFLINE;

    /** Network receiver state, same codes as appStatus. */
    public static int netReceiverStatus = BlkBusData.BlkAppStatus.OFFLINE;

    private static volatile BlinkInitControler instance;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private BlinkInitControler() {
    }

    /**
     * Double-checked locking. The volatile instance field makes the fully built object visible to
     * other threads.
     */
    public static BlinkInitControler getInstance() {
        if (instance == null) {
            synchronized (BlinkInitControler.class) {
                if (instance == null) {
                    instance = new BlinkInitControler();
                }
            }
        }
        return instance;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Sets the context, registers the status handlers with the UI event bus, then starts and binds
     * the message handlers.
     */
    public static void initialize(Context ctx) {
        // Set first, because bind and getIntentFilterName both read this static context.
        setContext(ctx);
        BlkLogUtil.i(TAG, "initialize");
        BlkUIEvent.getInstance().register(ctx, MessageReceiverHandler.mTunnelStatusHandler);
        BlkUIEvent.getInstance().register(ctx, MessageReceiverHandler.mAppStatusChangeHandler);
        startService();
        bind();
    }

    /**
     * Brings up the in-process message receiver and network handler (which also sets up the job
     * manager).
     */
    public static void startService() {
        MessageReceiverHandler.getInstance();
        NetworkHandler.getInstance();
    }

    /**
     * Binds the client bus to the in-process message bus.
     */
    public static void bind() {
        // Reads the static context, so calling bind before setContext or initialize passes null.
        BlkClientBus.getInstance().doBindHandler(context);
    }

    /**
     * Prefix of the library's intent actions: the app's package name.
     */
    public static String getIntentFilterName() {
        // Falls back to a fixed name when no context is set yet, so actions built before
        // initialize differ from those built after it.
        return context != null ? context.getPackageName() : "com.baidu.blink";
    }

    public void runOnUIThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread. If so, the task runs
        // at once, in order with the caller; otherwise it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }
}
