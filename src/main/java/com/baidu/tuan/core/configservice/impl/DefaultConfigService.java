/*
 * Holds the config as a JsonObject that root loads lazily from one file and apply replaces, both
 * under this object's lock. refresh sends the subclass's request through the MApiService. The
 * shared handler passes the response to apply, which stores the config, writes the file and posts
 * change notices to the main thread; finish then clears the running request, calls the subclass
 * hooks and drains the refresh listeners. Every getter goes through read, which returns the
 * caller's default instead of throwing. refreshSync takes the same apply path but leaves the
 * running request and the refresh listeners alone.
 */
package com.baidu.tuan.core.configservice.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A configuration fetched from the server with the request {@link #createRequest} makes, kept as
 * one JSON object in a file of {@link #getConfigDir} so the last one is there at the next start.
 * Key listeners are told of changed keys on the main thread ("*" gets the whole old and new
 * config), refresh listeners once when the running request ends.
 */
public abstract class DefaultConfigService implements ConfigService {

    private static final String TAG = "config";
    private static final String FILE_NAME = "config";

    protected final Context context;
    protected final MApiService mapiService;
    /** The stored text of the config, null until one is loaded. */
    protected String configStr;
    /** The refresh request that is running, null when none is. */
    protected MApiRequest request;
    /**
     * Parsed config; null only before the first root call, which falls back to an empty object
     * when the file is missing or unparsable.
     */
    private JsonObject root;
    /**
     * Keyed by config key or "*"; no list holds a listener twice, and removeListener drops a key
     * once its list is empty. Guarded by this.
     */
    private final HashMap<String, ArrayList<ConfigChangeListener>> listeners = new HashMap<String, ArrayList<ConfigChangeListener>>();
    private final List<RefreshListener> refreshListeners = new ArrayList<RefreshListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final RequestHandler<MApiRequest, MApiResponse> handler = new RequestHandler<MApiRequest, MApiResponse>() {
        @Override
        public void onRequestStart(MApiRequest req) {
        }

        @Override
        public void onRequestProgress(MApiRequest req, int count, int total) {
        }

        @Override
        public void onRequestFinish(MApiRequest req, MApiResponse response) {
            // apply stores the config before finish runs; a response without a JSON object gives
            // null and is reported as failure.
            finish(req, apply(response));
        }

        @Override
        public void onRequestFailed(MApiRequest req, MApiResponse response) {
            finish(req, null);
        }
    };

    public DefaultConfigService(Context context, MApiService mapiService) {
        this.context = context;
        this.mapiService = mapiService;
    }

    /**
     * The folder of the config file.
     */
    protected File getConfigDir() {
        File dir = new File(context.getFilesDir(), "config");
        dir.mkdirs();
        return dir;
    }

    /**
     * The request that fetches the config; null when this service fetches none.
     */
    protected abstract MApiRequest createRequest();

    protected void onRequestConfigFailed() {
    }

    /**
     * isSuccess is always true from this class; failures go to onRequestConfigFailed instead.
     */
    protected void onRequestConfigFinish(boolean isSuccess, JsonObject config) {
    }

    /**
     * The config, read from its file the first time; empty when there is none.
     */
    protected synchronized JsonObject root() {
        if (root == null) {
            String stored = read(new File(getConfigDir(), FILE_NAME));
            JsonObject parsed = parse(stored);
            // Only text that parses to a JSON object sets configStr; otherwise configStr stays
            // null, which isValided reports as not loaded.
            if (parsed != null) {
                configStr = stored;
                root = parsed;
            } else {
                root = new JsonObject();
            }
        }
        return root;
    }

    public boolean getBoolean(String key, boolean def) {
        // Any string or number goes through Boolean.parseBoolean, so "1" or "yes" read as false
        // rather than def.
        return read(key, def, JsonElement::getAsBoolean);
    }

    public int getInt(String key, int def) {
        // A string such as "12" converts to 12, while "abc" or an object makes the reading throw
        // and gives def.
        return read(key, def, JsonElement::getAsInt);
    }

    public double getDouble(String key, double def) {
        return read(key, def, JsonElement::getAsDouble);
    }

    public String getString(String key, String def) {
        return read(key, def, JsonElement::getAsString);
    }

    @Override
    public JsonObject getJsonObject(String key) {
        return read(key, null, JsonElement::getAsJsonObject);
    }

    public JsonArray getJsonArray(String key) {
        return read(key, null, JsonElement::getAsJsonArray);
    }

    /**
     * The value under the key as an object of the class; null when it is missing or does not fit.
     */
    public Object getObject(String key, final Class<?> clazz) {
        return read(key, null, element -> new Gson().fromJson(element, clazz));
    }

    /** Turns the value under a key into the type a getter answers with. */
    private interface Reading<T> {
        T from(JsonElement element);
    }

    /**
     * The value under the key as the reading makes it; def when the key is missing or its value
     * does not fit.
     */
    private synchronized <T> T read(String key, T def, Reading<T> reading) {
        JsonElement element = root().get(key);
        // A key set to JSON null is JsonNull here, not null, so it reaches the reading, which then
        // usually throws and gives def.
        if (element == null) {
            return def;
        }
        try {
            return reading.from(element);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * A copy of the whole config.
     */
    public synchronized JsonObject dump() {
        return root().deepCopy();
    }

    /**
     * Whether a config was loaded, from its file or the server.
     */
    public synchronized boolean isValided() {
        root();
        return configStr != null;
    }

    /**
     * Starts fetching the config. A request that is running goes on, unless force, which starts
     * a new one in its place.
     */
    public void refresh(boolean force) {
        MApiRequest req;
        synchronized (this) {
            // Without force a running request wins and this call does nothing, though listeners
            // added by refresh(listener) are still told when it ends.
            if (request != null) {
                if (!force) {
                    return;
                }
                // Aborted with the shared handler; finish ignores any callback of it that still
                // arrives, as it is no longer request.
                mapiService.abort(request, handler, true);
            }
            req = createRequest();
            request = req;
        }
        // No request is treated as a failed refresh: finish clears request and tells the hook and
        // waiting listeners false.
        if (req == null) {
            finish(null, null);
            return;
        }
        mapiService.exec(req, handler);
    }

    /**
     * Fetches the config and tells the listener once the request (the running one, if any) ends.
     */
    public void refresh(RefreshListener listener) {
        synchronized (refreshListeners) {
            if (listener != null && !refreshListeners.contains(listener)) {
                refreshListeners.add(listener);
            }
        }
        refresh(false);
    }

    /**
     * Fetches the config on the calling thread; true when a new one was stored.
     */
    public boolean refreshSync() {
        // A fresh request not stored in request, so it neither aborts nor waits for a running
        // refresh, and refresh listeners are not told.
        MApiRequest req = createRequest();
        if (req == null) {
            return false;
        }
        // Blocks the calling thread; apply stores, writes and notifies key listeners as an
        // asynchronous refresh does.
        JsonObject config = apply(mapiService.execSync(req));
        if (config == null) {
            onRequestConfigFailed();
            return false;
        }
        onRequestConfigFinish(true, config);
        return true;
    }

    @Override
    public synchronized void addListener(String key, ConfigChangeListener listener) {
        if (!listeners.containsKey(key)) {
            listeners.put(key, new ArrayList<ConfigChangeListener>());
        }
        List<ConfigChangeListener> keyListeners = listeners.get(key);
        if (!keyListeners.contains(listener)) {
            keyListeners.add(listener);
        }
    }

    public synchronized void removeListener(String key, ConfigChangeListener listener) {
        List<ConfigChangeListener> keyListeners = listeners.get(key);
        if (keyListeners != null && keyListeners.remove(listener) && keyListeners.isEmpty()) {
            listeners.remove(key);
        }
    }

    private void finish(MApiRequest req, JsonObject config) {
        synchronized (this) {
            // A late callback of a replaced request is dropped whole: no hooks run and waiting
            // listeners stay for the current request.
            if (req != null && req != request) {
                return;
            }
            request = null;
        }
        if (config != null) {
            onRequestConfigFinish(true, config);
        } else {
            onRequestConfigFailed();
        }
        List<RefreshListener> waiting;
        synchronized (refreshListeners) {
            // Copied and cleared under the lock, then called outside it, so a listener may call
            // refresh(listener) again; it then waits for the next request.
            waiting = new ArrayList<RefreshListener>(refreshListeners);
            refreshListeners.clear();
        }
        for (RefreshListener listener : waiting) {
            // Called on whatever thread finish runs on, unlike key listeners, which always run on
            // the main thread.
            listener.onRefresh(config != null);
        }
    }

    /**
     * Stores the config the response carries (its data object when the answer wraps it), and
     * tells the key listeners what changed; returns it, or null when the response holds none.
     */
    private JsonObject apply(MApiResponse response) {
        // Prefers the parsed data; without it, the raw bytes are decoded with the platform's
        // default charset.
        Object data = response == null ? null : response.getData();
        if (data == null && response != null && response.getRawData() != null) {
            data = new String(response.getRawData());
        }
        // Other data goes through toString and parse: a String holding {"a":1} yields that object,
        // while a JSON array or plain text yields null.
        JsonObject answer = data instanceof JsonObject ? (JsonObject) data : parse(data == null ? null : data.toString());
        if (answer == null) {
            return null;
        }
        // Unwraps an envelope: {"data":{"a":1},"code":0} stores {"a":1}, while for {"data":[1]} or
        // no data field the whole answer is stored.
        final JsonObject config = answer.has("data") && answer.get("data").isJsonObject()
                ? answer.getAsJsonObject("data") : answer;
        final JsonObject oldRoot;
        synchronized (this) {
            // Taken through root() so a config not yet loaded from the file is read first and
            // listeners compare against it.
            oldRoot = root();
            configStr = config.toString();
            root = config;
            // Written under the lock; a failed write is only logged and the new config still takes
            // effect in memory.
            write(new File(getConfigDir(), FILE_NAME), configStr);
        }
        // Posted, so key listeners always run on the main thread whatever thread apply runs on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyChanged(oldRoot, config);
            }
        });
        return config;
    }

    private void notifyChanged(JsonObject oldRoot, JsonObject newRoot) {
        Map<String, ArrayList<ConfigChangeListener>> copy = new HashMap<String, ArrayList<ConfigChangeListener>>();
        synchronized (this) {
            for (Map.Entry<String, ArrayList<ConfigChangeListener>> entry : listeners.entrySet()) {
                copy.put(entry.getKey(), new ArrayList<ConfigChangeListener>(entry.getValue()));
            }
        }
        for (Map.Entry<String, ArrayList<ConfigChangeListener>> entry : copy.entrySet()) {
            String key = entry.getKey();
            // "*" compares whole configs and its listeners get both roots when anything changed; a
            // key missing on one side reports null there.
            JsonElement oldValue = "*".equals(key) ? oldRoot : oldRoot.get(key);
            JsonElement newValue = "*".equals(key) ? newRoot : newRoot.get(key);
            if (oldValue == null ? newValue == null : oldValue.equals(newValue)) {
                continue;
            }
            for (ConfigChangeListener listener : entry.getValue()) {
                listener.onConfigChange(key, oldValue, newValue);
            }
        }
    }

    private static JsonObject parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(text);
            // An array or primitive, such as [1,2], is refused like bad text but without a log
            // entry.
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            Log.w(TAG, "config is no JSON object", e);
            return null;
        }
    }

    private static String read(File file) {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) != -1) {
                off += n;
            }
            return new String(bytes, 0, off, "UTF-8");
        } catch (Exception e) {
            Log.w(TAG, "config file cannot be read", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static void write(File file, String text) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.w(TAG, "config file cannot be written", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
