/*
 * Client-side ConfigService that owns no config of its own: it fetches the JSON text from a peer
 * over the "config" action channel and answers typed lookups from a parsed copy. root() loads the
 * config lazily with code 1 and caches it, and the getters, refresh methods and refreshSync all go
 * through it. Refreshes are requested with codes 3 and 4. The peer answers through doCall with
 * code 5 (new config) or 6 (failure); these swap root, post per-key change notifications to the
 * main thread through setConfig, and fire and then clear any pending refresh listeners. Change
 * listeners are grouped by config key, and "*" stands for the whole object.
 */
package com.baidu.hybrid.servicebridge.service.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.hybrid.servicebridge.action.ActionService;
import com.baidu.hybrid.servicebridge.action.BasicActionService;
import com.baidu.hybrid.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MinorConfigTransferService implements ConfigService {
    public static final String TAG = "MinorConfigTransferService";

    /**
     * Raw JSON text last received from the peer; dump prefers it over serialising root.
     */
    private String configStr;
    /**
     * Parsed config. It stays null after an empty reply, so each later root() call asks the peer
     * again.
     */
    private JsonObject root;
    /**
     * Change listeners per key; the "*" entry receives the whole old and new root in setConfig.
     */
    private final HashMap<String, ArrayList<ConfigChangeListener>> listeners = new HashMap<String, ArrayList<ConfigChangeListener>>();
    /**
     * Callers waiting on a refresh. The list is guarded by synchronizing on itself and is cleared
     * after each code 5 or 6 reply.
     */
    private final List<ConfigService.RefreshListener> refreshListeners = new ArrayList<ConfigService.RefreshListener>();
    protected BasicActionService transferService;

    public MinorConfigTransferService() {
        // getActionServiceName is called from this constructor, so a subclass override runs before
        // that subclass's own field initialisers.
        transferService = new BasicActionService(this, getActionServiceName()) {
            @Override
            public byte[] callWithToken(String serviceName, int actionCode, byte[] param) {
                return MinorConfigTransferService.this.doCall(actionCode, param);
            }
        };
        // Fetches the config eagerly with code 1, so constructing the object already makes a call
        // to the peer.
        root();
    }

    public synchronized boolean getBoolean(String key, boolean def) {
        // A missing key keeps def. A value of the wrong kind, such as the string "abc" read by
        // getInt, makes the Gson getter throw and def is returned; the other typed getters work
        // the same way.
        JsonElement ele = root().get(key);
        if (ele != null) {
            try {
                def = ele.getAsBoolean();
            } catch (Exception e) {
            }
        }
        return def;
    }

    public synchronized int getInt(String key, int def) {
        JsonElement ele = root().get(key);
        if (ele != null) {
            try {
                def = ele.getAsInt();
            } catch (Exception e) {
            }
        }
        return def;
    }

    public synchronized double getDouble(String key, double def) {
        JsonElement ele = root().get(key);
        if (ele != null) {
            try {
                def = ele.getAsDouble();
            } catch (Exception e) {
            }
        }
        return def;
    }

    public synchronized String getString(String key, String def) {
        JsonElement ele = root().get(key);
        if (ele != null) {
            try {
                def = ele.getAsString();
            } catch (Exception e) {
            }
        }
        return def;
    }

    @Override
    public synchronized JsonObject getJsonObject(String key) {
        try {
            // getAsJsonObject casts the member: a missing key yields null, and a member of another
            // JSON type throws and also yields null.
            return root().getAsJsonObject(key);
        } catch (Exception e) {
        }
        return null;
    }

    public synchronized JsonArray getJsonArray(String key) {
        try {
            return root().getAsJsonArray(key);
        } catch (Exception e) {
        }
        return null;
    }

    public synchronized Object getObject(String key, Class<?> cls) {
        try {
            // A new Gson binds the member to cls on each call; any mapping failure returns null.
            return new Gson().fromJson(root().get(key), cls);
        } catch (Exception e) {
        }

        return null;
    }

    public JsonObject dump() {
        try {
            JsonParser p = new JsonParser();
            // Prefer the raw config string, fall back to the root object
            String result = configStr;
            if (TextUtils.isEmpty(result)) {
                result = root().toString();
                if (TextUtils.isEmpty(configStr)) {
                    configStr = result;
                }
                result = configStr;
            }

            // Re-parsing the text gives the caller a separate object, and unparsable text falls
            // through to an empty JsonObject.
            return p.parse(result).getAsJsonObject();
        } catch (Exception e) {
        }

        return new JsonObject();
    }

    public JsonObject root() {
        if (root == null) {
            // 获取远程config
            String result = ObjectParser.bytesToString(transferService.callRemote(1));
            Log.d(TAG, "get configstr res" + result);
            // An empty reply returns an empty object and stores "{}" in configStr, but it leaves
            // root null, so the next call fetches again.
            if (result == null || result.isEmpty()) {
                JsonObject ret = new JsonObject();
                configStr = ret.toString();
                return ret;
            }

            configStr = result;
            // No exception is caught here, so text that is not a JSON object makes root() throw to
            // its caller.
            JsonObject tmp = new JsonParser().parse(configStr).getAsJsonObject();
            if (tmp == null) {
                JsonObject ret = new JsonObject();
                configStr = ret.toString();
                return ret;
            }
            root = tmp;
        }
        return root;
    }

    @Override
    public synchronized void addListener(String key, ConfigChangeListener callback) {
        ArrayList<ConfigChangeListener> callbacks = listeners.get(key);
        if (callbacks == null) {
            callbacks = new ArrayList<ConfigChangeListener>();
            listeners.put(key, callbacks);
        }
        // A callback is stored once per key; registering it under two keys makes it fire for each.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeListener(String key, ConfigChangeListener callback) {
        ArrayList<ConfigChangeListener> callbacks = listeners.get(key);
        if (callbacks != null) {
            callbacks.remove(callback);
            // Empty lists are dropped, so setConfig does not compare values for keys nobody
            // watches.
            if (callbacks.isEmpty()) {
                listeners.remove(key);
            }
        }
    }

    public void refresh() {
        // Loading root first gives the later change comparison an old config to compare against.
        root();
        refresh(true);
    }

    public void refresh(boolean async) {
        root();
        // The async flag is sent to the peer as bytes; the new config arrives later through doCall
        // code 5.
        transferService.callRemote(3, ObjectParser.toBytes(async));
    }

    public void refresh(ConfigService.RefreshListener listener) {
        root();
        // With no listener there is nothing to track, so a refresh with async false is sent
        // directly.
        if (listener == null) {
            refresh(false);
            return;
        }

        synchronized (refreshListeners) {
            // The listener is added before the in-flight check, so a caller that arrives during a
            // running refresh still gets that refresh's result.
            if (!refreshListeners.contains(listener)) {
                refreshListeners.add(listener);
            }
            // a request is already running, the listener is notified when it finishes
            if (ObjectParser.toBoolean(transferService.callRemote(8), false)) {
                return;
            }
        }
        refresh(false);
    }

    public boolean refreshSync() {
        root();
        // Code 4 carries the peer's synchronous refresh result; false is the fallback given to
        // toBoolean.
        boolean ret = ObjectParser.toBoolean(transferService.callRemote(4), false);
        if (ret) {
            JsonObject oldRoot = root;
            // 通知配置改动之前，先重置root
            root = null;
            // root() fetches again with code 1, and setConfig's main-thread check applies, so a
            // successful refreshSync has to run on the main thread to notify listeners.
            setConfig(oldRoot, root());
        }
        return ret;
    }

    public boolean isValided() {
        return ObjectParser.toBoolean(transferService.callRemote(2), false);
    }

    private void setConfig(JsonObject oldRoot, JsonObject root) {
        if (root == null) {
            return;
        }

        // Off the main thread it logs a warning. It then throws when Log.LEVEL is below
        // Integer.MAX_VALUE; otherwise it returns without notifying anyone.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            Log.w("config", "setConfig must be run under main thread");
            if (Log.LEVEL < Integer.MAX_VALUE) {
                throw new RuntimeException("setConfig must be run under main thread");
            }
            return;
        }

        // Wildcard listeners are told first, with the whole old and new objects.
        ArrayList<ConfigChangeListener> listeners = this.listeners.get("*");
        if (listeners != null) {
            for (ConfigChangeListener l : listeners) {
                l.onConfigChange("*", oldRoot, root);
            }
        }

        for (Map.Entry<String, ArrayList<ConfigChangeListener>> entry : this.listeners.entrySet()) {
            String key = entry.getKey();
            if ("*".equals(key)) {
                continue;
            }

            JsonElement oldValue = oldRoot == null ? null : oldRoot.get(key);
            JsonElement newValue = root.get(key);
            // Equality is null-safe: with old {"a":1} and new {"a":2}, "a" listeners receive 1 and
            // 2, while a watched key absent from both is skipped.
            if (oldValue == null ? newValue == null : oldValue.equals(newValue)) {
                continue;
            }

            ArrayList<ConfigChangeListener> list = entry.getValue();
            Log.i("config", "config changed, " + key + " has " + list.size() + " listeners, changed from ("
                    + oldValue + ") to (" + newValue + ")");
            for (ConfigChangeListener l : list) {
                l.onConfigChange(key, oldValue, newValue);
            }
        }
    }

    protected byte[] doCall(int actionCode, byte[] param) {
        Log.d(TAG, "call actionCode " + actionCode + " params " + param);
        switch (actionCode) {
            case 5: // refresh finished with a new config
                boolean issuccess = false;
                JsonObject config = null;
                try {
                    // A null or non-object param makes this throw or give null, so config stays
                    // null and the refresh listeners are told false.
                    JsonObject element = new Gson().fromJson(ObjectParser.bytesToString(param), JsonObject.class);
                    config = element.getAsJsonObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (config != null) {
                    issuccess = true;
                    final JsonObject oldRoot = root;
                    // root is replaced at once on the calling thread, while notification is posted
                    // to the main looper to pass setConfig's thread check; the runnable reads the
                    // root field at the time it runs.
                    root = config;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setConfig(oldRoot, root);
                        }
                    });
                }

                synchronized (refreshListeners) {
                    // Each pending refresh listener hears the outcome once and is then dropped.
                    for (ConfigService.RefreshListener l : refreshListeners) {
                        l.onRefresh(issuccess);
                    }
                    refreshListeners.clear();
                }
                return null;

            case 6: // refresh failed
                // A failure reported by the peer tells every pending listener false and empties
                // the list.
                synchronized (refreshListeners) {
                    for (ConfigService.RefreshListener l : refreshListeners) {
                        l.onRefresh(false);
                    }
                    refreshListeners.clear();
                }
                return null;
        }
        return null;
    }

    public ActionService getActionService() {
        return transferService;
    }

    /**
     * The same channel name that MajorConfigTransferService registers.
     */
    public String getActionServiceName() {
        return "config";
    }
}
