/*
 * A static registry of ResultListener instances, fed by updateState. A state string is parsed once
 * and every entry goes to every listener, and each listener filters by type.
 */
package com.baidu.sofire.xclient.privacycontrol.listener;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The listeners that follow the privacy state. A state is a JSON object of type to setting; each
 * entry goes to every listener, which keeps the types it knows.
 */
public class PrivacyListenerRegistry {
    private static final List<ResultListener> listeners = new ArrayList<>();
    private static final List<String> keys = new ArrayList<>();

    public static synchronized void register(String key, ResultListener listener) {
        // Null and already-registered listeners are ignored, so a key is recorded only together
        // with a new listener.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        keys.add(key);
        listeners.add(listener);
    }

    /** An empty or malformed state changes nothing. */
    public static void updateState(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject state;
        try {
            state = new JSONObject(data);
        } catch (Exception e) {
            return;
        }
        List<ResultListener> current;
        synchronized (PrivacyListenerRegistry.class) {
            // Listeners run on a snapshot outside the lock, so a listener may register others
            // without deadlock; those receive updates from the next call on.
            current = new ArrayList<>(listeners);
        }
        Iterator<String> types = state.keys();
        while (types.hasNext()) {
            String type = types.next();
            // Non-string values arrive as text: {"2":0} delivers "0", which makes a registered
            // DeviceIdHelper listener block.
            String value = state.optString(type);
            for (ResultListener listener : current) {
                // For each type, every listener is called in registration order.
                listener.onResult(type, value);
            }
        }
    }
}
