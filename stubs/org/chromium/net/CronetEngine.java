// Stand-in for Cronet's CronetEngine: holds the engine's settings and the executor its requests run their HTTP exchanges on; the exchanges themselves go over HttpURLConnection.
package org.chromium.net;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CronetEngine {

    public enum AppState {
        APP_STATE_FOREGROUND, APP_STATE_BACKGROUND
    }

    private final ExecutorService network = Executors.newCachedThreadPool();
    private final boolean http2;
    private final String applicationName;
    private volatile AppState appState = AppState.APP_STATE_FOREGROUND;

    CronetEngine(Builder builder) {
        this.http2 = builder.http2;
        this.applicationName = builder.applicationName;
    }

    ExecutorService networkExecutor() {
        return network;
    }

    String applicationName() {
        return applicationName;
    }

    public void notifyBdAppStatusChange(AppState state) {
        this.appState = state;
    }

    public static class Builder {
        /**
         * Loads the engine's native library; this stand-in has none to load.
         */
        public abstract static class LibraryLoader {
        }

        private final Context context;
        boolean http2 = true;
        String storagePath;
        int cacheMode;
        long cacheSize;
        String applicationName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableHTTP2(boolean value) {
            http2 = value;
            return this;
        }

        public Builder setStoragePath(String path) {
            storagePath = path;
            return this;
        }

        /**
         * The mode and size are stored, but no cache exists, unlike Cronet, which caches responses
         * on disk or in memory as the mode says.
         */
        public Builder enableHttpCache(int mode, long maxSize) {
            cacheMode = mode;
            cacheSize = maxSize;
            return this;
        }

        public Builder setBdnsConfig(boolean enabled, boolean preresolve, String appId, String cuid, String extra1, String extra2) {
            return this;
        }

        public Builder enableCertVerifyCache(boolean value) {
            return this;
        }

        public Builder enableZeroRtt(boolean value) {
            return this;
        }

        public Builder enableSuperPipe(boolean value) {
            return this;
        }

        public Builder boostNetThreadPriority(boolean value) {
            return this;
        }

        public Builder setLibraryLoader(LibraryLoader loader) {
            return this;
        }

        public Builder setApplicationName(String name) {
            applicationName = name;
            return this;
        }

        public CronetEngine build() {
            return new CronetEngine(this);
        }
    }
}
