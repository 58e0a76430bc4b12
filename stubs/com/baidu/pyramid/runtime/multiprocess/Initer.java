// Stand-in for the pyramid framework's multi-process runtime start-up; nothing in the app reads that runtime, so there is nothing to set up.
package com.baidu.pyramid.runtime.multiprocess;

import android.app.Application;

public final class Initer {

    private Initer() {
    }

    /**
     * Called by the application as it attaches its base context.
     */
    public static void e(Application application) {
    }
}
