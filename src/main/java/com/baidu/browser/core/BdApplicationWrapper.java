/*
 * Keeps a static handle to the running Application, so code without a Context can still reach one.
 */
package com.baidu.browser.core;

import android.app.Application;

/**
 * The application of the browser core: the instance that was created last is reachable from
 * anywhere through getInstance(), which is null until the application has been created.
 */
public class BdApplicationWrapper extends Application {

    private static BdApplicationWrapper sInstance;

    public static BdApplicationWrapper getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line has run, getInstance() returns null.
        sInstance = this;
    }
}
