/*
 * Builds a CronetEngine from a Config and runs remote request bundles on it. dispatch wraps each
 * bundle, optional body source and callback in a CronetRequestTask and hands it to a thread pool.
 * register and unregister keep a map from request id to task, so cancel(id) can reach a task while
 * it is listed. foreground and background pass the app's state on to the engine.
 */
package com.baidu.ultranet.engine.cronet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.bridge.RemoteCallback;
import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.internal.Util;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.chromium.base.PathUtils;
import org.chromium.net.CronetEngine;

public final class CronetEngineManager {
    private final CronetEngine engine;
    private final Executor dispatcher;
    /**
     * Keyed by request id. Registering a second task with the same id replaces the first one.
     */
    private final Map<Long, CronetRequestTask> pending = new ConcurrentHashMap<>();

    private CronetEngineManager(Config config) {
        if (Log.isLoggable(android.util.Log.DEBUG))
            Log.d("ultranet", "init with config "+config.toString());

        // There are no core threads and the SynchronousQueue has no capacity, so each task goes to
        // an idle thread or a new one. Thread count is unbounded, and idle threads end after 60
        // seconds.
        dispatcher = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), Util.threadFactory("Cronet Dispatcher", false));

        Context context = config.context;
        PathUtils.setPrivateDataDirectorySuffix("ultranet", context);
        CronetEngine.Builder engineBuilder = new CronetEngine.Builder(context);
        engineBuilder.enableHTTP2(config.spdy);

        // cache modes 3 and 2 keep their data in a storage directory
        if (config.cacheMode == 3 || config.cacheMode == 2) {
            File cacheDir = new File(context.getCacheDir(), "turbonet_disk_cache");
            // A plain file at the cache path is deleted so that mkdirs can create the directory
            // there.
            if (cacheDir.exists() && cacheDir.isFile()) {
                cacheDir.delete();
            }
            cacheDir.mkdirs();
            engineBuilder.setStoragePath(cacheDir.getAbsolutePath());
        }
        // The mode and size are passed on unchecked. An unset Config leaves both at 0.
        engineBuilder.enableHttpCache(config.cacheMode, config.cacheSize);
        engineBuilder.setBdnsConfig(true, true, "YOUR_APP_ID", config.cuid, "", "");
        engineBuilder.enableCertVerifyCache(config.certVerifyCache);
        engineBuilder.enableZeroRtt(config.zeroRtt);
        engineBuilder.enableSuperPipe(config.superPipe);
        engineBuilder.boostNetThreadPriority(config.threadBoost);

        final String libraryPath = config.libraryPath;
        // A custom loader is installed only when libraryPath names an existing regular file.
        if (!TextUtils.isEmpty(libraryPath)) {
            final File file = new File(libraryPath);
            if (file.exists() && file.isFile()) {
                engineBuilder.setLibraryLoader(new CronetEngine.Builder.LibraryLoader() {
                });
            }
        }
        engineBuilder.setApplicationName(context.getPackageName());
        engine = engineBuilder.build();
    }

    /**
     * Fluent settings for the engine. By default spdy is true, the other flags are false, cache
     * mode and size are 0, and the strings are null. Every build call creates a new manager with
     * its own engine.
     */
    public static final class Config {
        private Context context;
        private int cacheMode;
        private int cacheSize;
        private String cuid;
        private String libraryPath;
        private String codePath;
        private boolean zeroRtt;
        private boolean superPipe;
        private boolean spdy;
        private boolean threadBoost;
        private boolean certVerifyCache;

        public Config(Context context) {
            this.context = context;
            spdy = true;
            threadBoost = false;
            certVerifyCache = false;
        }

        public final Config setCuid(String cuid) {
            this.cuid = cuid;
            return this;
        }

        public final Config setLibrary(String lib, String code) {
            libraryPath = lib;
            codePath = code;
            return this;
        }

        public final Config setSpdy(boolean spdy) {
            this.spdy = spdy;
            return this;
        }

        public final Config setThreadBoost(boolean boost) {
            this.threadBoost = boost;
            return this;
        }

        public final Config setCertVerifyCache(boolean use) {
            this.certVerifyCache = use;
            return this;
        }

        public final Config setZeroRtt(boolean allow) {
            zeroRtt = allow;
            return this;
        }

        public final Config setSuperPipe(boolean allow) {
            superPipe = allow;
            return this;
        }

        public final Config setCacheMode(int cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        public final Config setCacheSize(int cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public final CronetEngineManager build() {
            return new CronetEngineManager(this);
        }

        @Override
        public String toString() {
            // Logged at construction. It leaves out the context and the cache settings.
            return "{cuid="+cuid
                    + ", lib="+libraryPath
                    + ", code="+codePath
                    + ", 0-rtt="+zeroRtt
                    + ", super-pipe="+superPipe
                    + ", spdy="+spdy
                    + ", thread-boost="+threadBoost
                    + ", cert-verify-cache="+certVerifyCache
                    + "}";
        }
    }

    public final void dispatch(Bundle bundle, RemoteSource body, RemoteCallback callback) {
        CronetRequestTask task = new CronetRequestTask(this, bundle, body, callback);
        // Returns at once; the task runs on a pool thread.
        dispatcher.execute(task);
    }

    public final void cancel(long requestId) {
        // The entry is removed before cancelling, so a second cancel for the same id finds nothing
        // and does nothing.
        CronetRequestTask task = pending.remove(requestId);
        if (task != null) {
            task.cancel();
        }
    }

    public final void foreground() {
        if (Log.isLoggable(android.util.Log.DEBUG))
            Log.d("ultranet", "start foreground mode in ultranet process");
        if (engine != null) {
            engine.notifyBdAppStatusChange(CronetEngine.AppState.APP_STATE_FOREGROUND);
        }
    }

    public final void background() {
        if (Log.isLoggable(android.util.Log.DEBUG))
            Log.d("ultranet", "start background mode in ultranet process");
        if (engine != null) {
            engine.notifyBdAppStatusChange(CronetEngine.AppState.APP_STATE_BACKGROUND);
        }
    }

    final CronetEngine getEngine() {
        return engine;
    }

    final Executor getDispatcher() {
        return dispatcher;
    }

    final void register(CronetRequestTask task) {
        pending.put(task.getRequestId(), task);
    }

    final void unregister(CronetRequestTask task) {
        pending.remove(task.getRequestId());
    }

}
