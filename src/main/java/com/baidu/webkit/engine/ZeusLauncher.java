/*
 * Keeps one process-wide launcher that holds changeable launch settings and builds the engine
 * manager for the engine folder under the app's files directory. The manager is made on the first
 * getZeusEngineManager call, which reads the context from WebkitEngineInit, so the context must be
 * set before that call. Every later call returns the same manager.
 */
package com.baidu.webkit.engine;

import android.content.Context;

import com.baidu.webkit.engine.init.WebkitEngineInit;
import com.baidu.webkit.sdk.abtest.ABTestSDK;

import java.io.File;

/**
 * Holds the kernel's launch settings and the engine manager of the app's engine folder.
 */
public final class ZeusLauncher {

    /** The folder, under the app's files, that installed engines go to. */
    static final String ENGINE_DIR = "zeus_engines";

    /** The engine that came with the app and at most two installed ones. */
    static final int MAX_ENGINES = 3;

    /**
     * Launch settings.
     */
    public static class Config {
        /** When true the system WebView is used and no kernel is looked for. */
        public boolean useSystemWebkit;
    }

    private static final ZeusLauncher INSTANCE = new ZeusLauncher();

    private final Config config = new Config();

    /**
     * Stays null until the first getZeusEngineManager call, and is read and written only under
     * that method's lock.
     */
    private ZeusEngineManager engineManager;

    private ZeusLauncher() {
    }

    public static ZeusLauncher getInstance() {
        return INSTANCE;
    }

    public static boolean isZeusSdkRefactorEnableEnabled() {
        return ABTestSDK.isZeusSdkRefactorEnableEnabled();
    }

    public Config getConfig() {
        return config;
    }

    /**
     * The manager of the engine folder, made on first use with the engines already installed
     * there. Needs the context given to WebViewFactory.setContext.
     */
    public synchronized ZeusEngineManager getZeusEngineManager() {
        if (engineManager == null) {
            Context context = WebkitEngineInit.getContext();
            if (context == null) {
                throw new IllegalStateException("WebViewFactory.setContext must be called first");
            }
            // With a files folder of /data/data/app/files, the manager gets
            // /data/data/app/files/zeus_engines and a limit of 3 engines.
            engineManager = new ZeusEngineManager(new File(context.getFilesDir(), ENGINE_DIR).getPath(), MAX_ENGINES);
            // Runs while the lock is still held, so a caller waiting on the lock gets a manager
            // that already knows the installed engines.
            engineManager.restore();
        }
        return engineManager;
    }
}
