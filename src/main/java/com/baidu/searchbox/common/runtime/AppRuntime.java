/*
 * Holds the Application set through AppRuntimeInit in a static field; both getters return that
 * same object, or null before it is set.
 */
package com.baidu.searchbox.common.runtime;

import android.app.Application;
import android.content.Context;

/**
 * The application the searchbox libraries run in, handed over once by AppRuntimeInit.
 */
public final class AppRuntime {

    private static Application sApplication;

    private AppRuntime() {
    }

    static void setApplication(Application application) {
        sApplication = application;
    }

    public static Context getAppContext() {
        return sApplication;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
