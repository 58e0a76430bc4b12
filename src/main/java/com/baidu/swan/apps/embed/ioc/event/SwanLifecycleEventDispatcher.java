/*
 * Delivers lifecycle events to the callbacks kept per app id: dispatchEvent drops invalid events,
 * looks up the list for the event's app id through getCallbacks, and calls each non-null callback
 * in turn while holding the instance lock.
 */
package com.baidu.swan.apps.embed.ioc.event;

import android.util.Log;

import com.baidu.swan.api.callbacks.ISwanLifecycleCallback;
import com.baidu.swan.api.models.SwanAppLifecycleEvent;
import com.baidu.swan.apps.SwanAppLibConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwanLifecycleEventDispatcher {
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    private volatile Map<String, List<ISwanLifecycleCallback>> callbacksByAppId = new HashMap<>();

    public synchronized void dispatchEvent(SwanAppLifecycleEvent event) {
        if (!SwanAppLifecycleEvent.isValid(event)) {
            return;
        }
        // An app id with no entry yields a new empty list that is not stored in the map, so no
        // callback is called.
        List<ISwanLifecycleCallback> list = getCallbacks(event.appId);
        // Iterating over a copy prevents a ConcurrentModificationException if a callback changes
        // the stored list while it is being notified.
        for (ISwanLifecycleCallback callback : new ArrayList<>(list)) {
            if (callback != null) {
                if (DEBUG) {
                    Log.d("SwanLifecycleEventDispatcher", "dispatchEvent event=" + event.toString());
                }
                callback.onEvent(event);
            }
        }
    }

    private List<ISwanLifecycleCallback> getCallbacks(String appId) {
        List<ISwanLifecycleCallback> callbacks = callbacksByAppId.get(appId);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        return callbacks;
    }
}
