/*
 * Base uncaught-exception handler that runs the subclass's handleCrash and then passes the crash
 * to the default handler that was installed when this one was constructed. Around both steps it
 * notifies a list of ProcessExceptionListener callbacks. The order is beforeHandle, handleCrash,
 * afterHandle (or onHandleError if that stage throws), then beforeDefaultHandle, the captured
 * default handler, afterDefaultHandle (or onDefaultHandleError). Each listener call has its own
 * try/catch, so one failing listener neither stops the others nor triggers the error callbacks.
 */
package com.baidu.searchbox.logsystem.javacrash;

import android.util.Log;

import com.baidu.searchbox.logsystem.util.LLog;

import java.util.List;

/**
 * android java 进程 异常处理
 */
public abstract class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {


    /**
     * Captured once in the constructor. When no default handler was set it is null, and only the
     * first stage runs.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = null;

    private List<ProcessExceptionListener> listeners;

    public UncaughtExceptionHandler(List<ProcessExceptionListener> listeners) {
        // Whatever default handler is installed at construction becomes the chained handler.
        // Constructing a second instance after the first has been installed as default therefore
        // makes the second chain to the first.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The list is stored as given, not copied. A null or empty list disables every callback,
        // and null elements are skipped.
        this.listeners = listeners;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Logs the crash stack first, so it is recorded even if the handling below fails.
        Log.d("loki-java-UncaughtExceptionHandler", Log.getStackTraceString(throwable));
        boolean hasListeners = listeners != null && listeners.size() > 0;
        try {
            if (hasListeners && listeners != null) {
                for (ProcessExceptionListener listener : listeners) {
                    if (listener != null) {
                        try {
                            listener.beforeHandle(this, throwable);
                        } catch (Throwable tmp) {
                            if (LLog.DEBUG) {
                                Log.d("loki-java-UncaughtExceptionHandler",
                                        Log.getStackTraceString(tmp));
                            }
                            //ignore
                        }
                    }
                }
            }
            // An exception thrown here skips afterHandle and goes to onHandleError. Listener
            // exceptions never reach that catch because each listener call is caught on its own.
            handleCrash(thread, throwable);
            if (hasListeners && listeners != null) {
                for (ProcessExceptionListener listener : listeners) {
                    if (listener != null) {
                        try {
                            listener.afterHandle(this, throwable);
                        } catch (Throwable tmp) {
                            if (LLog.DEBUG) {
                                Log.d("loki-java-UncaughtExceptionHandler",
                                        Log.getStackTraceString(tmp));
                            }
                            //ignore
                        }
                    }
                }
            }
        } catch (Throwable internalThrowable) {
            if (LLog.DEBUG) {
                internalThrowable.printStackTrace();
            }
            if (hasListeners && listeners != null) {
                for (ProcessExceptionListener listener : listeners) {
                    if (listener != null) {
                        try {
                            // onHandleError receives both the original crash and the failure
                            // raised while handling it.
                            listener.onHandleError(this, throwable, internalThrowable);
                        } catch (Throwable tmp) {
                            if (LLog.DEBUG) {
                                Log.d("loki-java-UncaughtExceptionHandler",
                                        Log.getStackTraceString(tmp));
                            }
                            //ignore
                        }
                    }
                }
            }
        }
        // The default handler still runs after a handleCrash failure, because the first stage's
        // catch block ends without returning.
        if (defaultHandler != null) {
            try {
                if (hasListeners && listeners != null) {
                    for (ProcessExceptionListener listener : listeners) {
                        if (listener != null) {
                            try {
                                listener.beforeDefaultHandle(defaultHandler, throwable);
                            } catch (Throwable tmp) {
                                if (LLog.DEBUG) {
                                    Log.d("loki-java-UncaughtExceptionHandler",
                                            Log.getStackTraceString(tmp));
                                }
                                //ignore
                            }
                        }
                    }
                }
                // Passes the same thread and throwable on, so the captured handler sees the crash
                // exactly as it was reported here.
                defaultHandler.uncaughtException(thread, throwable);
                if (hasListeners && listeners != null) {
                    for (ProcessExceptionListener listener : listeners) {
                        if (listener != null) {
                            try {
                                listener.afterDefaultHandle(defaultHandler, throwable);
                            } catch (Throwable tmp) {
                                if (LLog.DEBUG) {
                                    Log.d("loki-java-UncaughtExceptionHandler",
                                            Log.getStackTraceString(tmp));
                                }
                                //ignore
                            }
                        }
                    }
                }
            } catch (Throwable internalThrowable) {
                if (LLog.DEBUG) {
                    internalThrowable.printStackTrace();
                }
                // Only a failure from defaultHandler itself reaches here, since listener
                // exceptions are already caught inside each loop.
                if (hasListeners && listeners != null) {
                    for (ProcessExceptionListener listener : listeners) {
                        if (listener != null) {
                            try {
                                listener.onDefaultHandleError(defaultHandler, throwable, internalThrowable);
                            } catch (Throwable tmp) {
                                if (LLog.DEBUG) {
                                    Log.d("loki-java-UncaughtExceptionHandler",
                                            Log.getStackTraceString(tmp));
                                }
                                //ignore
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 异常处理
     *
     * @param thread    exception thread
     * @param throwable exception
     */
    protected abstract void handleCrash(Thread thread, Throwable throwable);

}
