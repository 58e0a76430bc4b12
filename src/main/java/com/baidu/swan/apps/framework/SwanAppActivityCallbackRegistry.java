/*
 * Relays each activity lifecycle and key event to every registered callback in registration order,
 * while itself implementing the same callback interface so an owner can treat the whole set as one
 * listener. Callbacks are added and removed with addCallback and removeCallback at any time, even
 * from inside a callback. For key presses the results are combined, so the event counts as handled
 * when any callback handled it.
 */
package com.baidu.swan.apps.framework;

import android.view.KeyEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SwanAppActivityCallbackRegistry implements ISwanAppActivityCallback {

    /**
     * Copy-on-write: each dispatch loop walks a snapshot, so adding or removing a callback
     * mid-dispatch neither throws nor changes the current pass, only later events. Duplicates are
     * kept and called once per entry.
     */
    private List<ISwanAppActivityCallback> callbacks = new CopyOnWriteArrayList<>();

    public void addCallback(ISwanAppActivityCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ISwanAppActivityCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onResume() {
        if (callbacks != null && callbacks.size() > 0) {
            for (ISwanAppActivityCallback callback : callbacks) {
                callback.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        if (callbacks != null && callbacks.size() > 0) {
            for (ISwanAppActivityCallback callback : callbacks) {
                callback.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (callbacks != null && callbacks.size() > 0) {
            for (ISwanAppActivityCallback callback : callbacks) {
                callback.onDestroy();
            }
        }
    }

    @Override
    public void onStart() {
        if (callbacks != null && callbacks.size() > 0) {
            for (ISwanAppActivityCallback callback : callbacks) {
                callback.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        if (callbacks != null && callbacks.size() > 0) {
            for (ISwanAppActivityCallback callback : callbacks) {
                callback.onStop();
            }
        }
    }

    @Override
    public void onBackground() {
        if (callbacks != null && callbacks.size() > 0) {
            for (ISwanAppActivityCallback callback : callbacks) {
                callback.onBackground();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean mark = false;
        if (callbacks != null && callbacks.size() > 0) {
            for (ISwanAppActivityCallback callback : callbacks) {
                // every callback receives the event, even after one has handled it
                mark = callback.onKeyDown(keyCode, event) || mark;
            }
        }
        // False when no callback is registered or none returned true.
        return mark;
    }

    @Override
    public void onForeground() {
        if (callbacks != null && callbacks.size() > 0) {
            for (ISwanAppActivityCallback callback : callbacks) {
                // Null entries are skipped here.
                if (callback == null) {
                    continue;
                }
                callback.onForeground();
            }
        }
    }


}
