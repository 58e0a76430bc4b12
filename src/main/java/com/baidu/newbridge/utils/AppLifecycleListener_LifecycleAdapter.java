/*
 * Dispatches lifecycle events to AppLifecycleListener without reflection. The androidx lifecycle
 * runtime pairs an observer with a GeneratedAdapter class named after it and calls callMethods for
 * each event. Each of the five handled events maps to the one listener method for that event.
 */
package com.baidu.newbridge.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppLifecycleListener_LifecycleAdapter implements GeneratedAdapter {
    /**
     * The listener that receives every call, fixed at construction.
     */
    final AppLifecycleListener mReceiver;

    AppLifecycleListener_LifecycleAdapter(AppLifecycleListener receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // A null logger lets every call through. A non-null logger decides through approveCall,
        // keyed by method name, whether each method runs.
        boolean hasLogger = logger != null;
        // With onAny true nothing is called, since the listener has no ON_ANY method; ON_RESUME
        // also matches no branch below.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                if (!hasLogger || logger.approveCall("onMoveToForegroundStart", 1)) {
                    this.mReceiver.onMoveToForegroundStart();
                }

            } else if (event == Lifecycle.Event.ON_CREATE) {
                if (!hasLogger || logger.approveCall("onMoveToForegroundCreate", 1)) {
                    this.mReceiver.onMoveToForegroundCreate();
                }

            } else if (event == Lifecycle.Event.ON_PAUSE) {
                if (!hasLogger || logger.approveCall("onMoveToForegroundPause", 1)) {
                    this.mReceiver.onMoveToForegroundPause();
                }

            } else if (event == Lifecycle.Event.ON_STOP) {
                if (!hasLogger || logger.approveCall("onMoveToBackgroundStop", 1)) {
                    this.mReceiver.onMoveToBackgroundStop();
                }

            } else if (event == Lifecycle.Event.ON_DESTROY) {
                if (!hasLogger || logger.approveCall("onMoveToBackgroundDestroy", 1)) {
                    this.mReceiver.onMoveToBackgroundDestroy();
                }

            }
        }
    }
}
