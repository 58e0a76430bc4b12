/*
 * Exposes the package-private AppRuntime setter to the host app through the public method e.
 */
package com.baidu.searchbox.common.runtime;

import android.app.Application;

/**
 * Called by the application as it starts, so the libraries can reach it through AppRuntime.
 */
public final class AppRuntimeInit {

    private AppRuntimeInit() {
    }

    public static void e(Application application) {
        AppRuntime.setApplication(application);
    }
}
