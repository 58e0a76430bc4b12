/*
 * Lazily created singleton that checks arguments and passes permission requests to one AcpManager.
 */
package com.baidu.mobilecache.permission;

import android.content.Context;

/**
 * Entry point of the permission requests: one manager for the whole process, bound to the
 * application context.
 */
public class Acp {

    private static Acp instance;

    private final AcpManager acpManager;

    /**
     * Only the application context is kept, so no activity is held by this object.
     */
    private Acp(Context context) {
        acpManager = new AcpManager(context.getApplicationContext());
    }

    /**
     * The class lock ensures the instance is created once; the context passed on later calls is
     * ignored.
     */
    public static synchronized Acp getInstance(Context context) {
        if (instance == null) {
            instance = new Acp(context);
        }
        return instance;
    }

    /**
     * Checks the permissions in options and asks for the denied ones; the result arrives at
     * listener.
     */
    public void request(AcpOptions options, AcpListener listener) {
        // A null options or listener fails here with NullPointerException, before the manager sees
        // anything.
        if (options == null) {
            throw new NullPointerException("AcpOptions is null...");
        }
        if (listener == null) {
            throw new NullPointerException("AcpListener is null...");
        }
        acpManager.request(options, listener);
    }

    AcpManager getAcpManager() {
        return acpManager;
    }
}
