/*
 * Keeps one Swan per process and picks the subclass from the current process: SwanService in the
 * service process, SwanImpl in a swan app process, FakeSwan otherwise. getInstance also runs a
 * one-time init that builds the forbidden component, PMS HTTP client and IPC before the subclass's
 * onInit. Adding and removing event callbacks and dispatching events all go through postTask,
 * which runs tasks one at a time under the instance lock. Tasks submitted while another is running
 * are queued instead of run recursively. Dispatched events reach callbacks on the main thread,
 * posted through a main-looper Handler when needed.
 */
package com.baidu.swan.apps.runtime;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.adaptation.SwanAppAdaptationProducer;
import com.baidu.swan.apps.launch.model.property.Properties;
import com.baidu.swan.apps.process.SwanAppProcessInfo;
import com.baidu.swan.apps.process.ipc.SwanIpc;
import com.baidu.swan.apps.scheme.actions.forbidden.AbsSwanForbidden;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.pms.network.PmsHttp;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

public abstract class Swan extends AbsSwan {

    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    private static volatile Swan instance;

    public static Swan getInstance() {
        Swan swan = resolveInstance();
        // Cheap unsynchronized check; init repeats it under the instance lock.
        if (!swan.initialized) {
            swan.init();
        }
        return swan;
    }

    private static Swan resolveInstance() {
        // A SwanImpl is never replaced, so it is returned without locking. A SwanService is kept
        // if already present, while an earlier FakeSwan is replaced once the process reports
        // itself as service or app.
        if (instance instanceof SwanImpl) {
            return instance;
        }
        synchronized (Swan.class) {
            if (instance instanceof SwanImpl) {
                return instance;
            }
            SwanAppProcessInfo process = SwanAppProcessInfo.current();
            if (process.isServiceProcess) {
                if (!(instance instanceof SwanService)) {
                    instance = new SwanService();
                }
            } else if (process.isSwanAppProcess) {
                instance = new SwanImpl();
            } else if (instance == null) {
                // A FakeSwan is created only when nothing is set yet; an existing SwanService or
                // FakeSwan stays.
                instance = new FakeSwan();
            }

            return instance;
        }
    }

    private static Handler mainHandler;
    public static Handler getMainHandler() {
        // Bound to the main looper, so anything posted runs on the UI thread.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public final Properties properties = new Properties.Impl();

    private SwanAppAdaptationProducer adaptationProducer;

    /**
     * Changed only inside postTask tasks, so adding or removing never overlaps the iteration in
     * dispatchEvent.
     */
    private final Set<TypedCallback<SwanEvent.Impl>> eventCallbacks = new HashSet<>();

    private PmsHttp pmsHttp;
    private AbsSwanForbidden forbidden;

    SwanIpc ipc;

    public volatile int state = 0;

    private final Queue<Runnable> taskQueue = new ArrayDeque<>();
    /**
     * Non-null while a task runs; a nested postTask from that task (the lock is reentrant) only
     * enqueues.
     */
    private Runnable currentTask = null;

    protected abstract void onInit();

    protected abstract PmsHttp createPmsHttp();

    protected abstract AbsSwanForbidden createForbidden();

    private volatile boolean initialized = false;
    private void init() {
        if (initialized) {
            return;
        }
        synchronized (this) {
            if (!initialized) {
                // Order is forbidden, PMS HTTP, IPC, then onInit. initialized is set only after
                // onInit returns, so an exception leaves it false and the next getInstance
                // retries.
                initForbidden();
                getPmsHttp();
                getIpc();
                onInit();

                this.initialized = true;
            }
        }
    }

    private void initForbidden() {
        AbsSwanForbidden f = getForbidden();
        if (f != null) {
            f.init();
        }
    }

    @Override
    public SwanAppAdaptationProducer getAdaptationProducer() {
        if (adaptationProducer == null) {
            adaptationProducer = new SwanAppAdaptationProducer();
        }
        return adaptationProducer;
    }

    @Override
    public void sendEvent(String id) {
        sendEventWithArgs(id, null);
    }

    @Override
    public void sendEventWithArgs(String id, Bundle args) {
        dispatchEvent(new SwanEvent.Impl(id, args));
    }

    @Override
    public void dispatchEvent(final SwanEvent.Impl event) {
        if (DEBUG) {
            Log.i("SwanImpl", "SwanEvent dispatchEvent: " + event + " mEventCallbacks:" + eventCallbacks.size());
        }

        if (event == null) {
            return;
        }

        postTask(new Runnable() {
            @Override
            public void run() {
                // Checked once per dispatch, on the thread running the task.
                boolean isOnMainThread = Looper.getMainLooper() == Looper.myLooper();
                for (final TypedCallback<SwanEvent.Impl> callback : eventCallbacks) {
                    // Off the main thread, or when event_flag_force_post is true, the callback is
                    // posted. For example, a forced event sent on the main thread still reaches
                    // callbacks only after the current message finishes. Otherwise the callback
                    // runs synchronously while the lock is held.
                    if (!isOnMainThread || event.getBoolean("event_flag_force_post", false)) {
                        Swan.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCallback(event);
                            }
                        });
                    } else {
                        callback.onCallback(event);
                    }
                }
            }
        });


    }

    @Override
    public void addEventCallback(final TypedCallback<SwanEvent.Impl> callback) {
        if (callback != null) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    // Queued like every task, so a callback added from inside a synchronous
                    // callback joins only after the current dispatch ends and does not receive
                    // that event.
                    eventCallbacks.add(callback);
                }
            });
        }
    }

    @Override
    public void removeEventCallback(final TypedCallback<SwanEvent.Impl> callback) {
        if (callback != null) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    eventCallbacks.remove(callback);
                }
            });
        }
    }

    /**
     * 串行执行任务；执行中再次提交的任务入队，由外层循环依次执行
     */
    private synchronized void postTask(Runnable r) {
        taskQueue.offer(r);
        if (currentTask == null) {
            // Example: task A calls postTask(B); B is queued and that call returns, then this loop
            // runs B after A.
            while (!taskQueue.isEmpty()) {
                currentTask = taskQueue.poll();
                try {
                    if (currentTask != null) {
                        currentTask.run();
                    }
                } finally {
                    // Reset even when a task throws. The exception leaves postTask with the rest
                    // of the queue intact, and the next postTask call runs those leftovers.
                    currentTask = null;
                }
            }
        }
    }

    public PmsHttp getPmsHttp() {
        if (pmsHttp == null) {
            // A null result is not cached, so createPmsHttp is called again next time.
            pmsHttp = createPmsHttp();
        }
        return pmsHttp;
    }

    public SwanIpc getIpc() {
        if (ipc == null) {
            ipc = new SwanIpc(this);
        }
        return ipc;
    }

    @Override
    public AbsSwanForbidden getForbidden() {
        // Same lazy pattern; a null from createForbidden is retried on each call.
        if (forbidden == null) {
            forbidden = createForbidden();
        }
        return forbidden;
    }
}
