/*
 * Classifies the current process once by its name and caches the answer for the life of the
 * process, using double-checked locking. The main process must match the package name exactly. A
 * mini-app process is any name that starts with the package name plus ":swan". For package "app",
 * the names "app" and "app:swan1" both count, but "app:push" does not. isServiceProcess is always
 * false.
 */
package com.baidu.swan.apps.process;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.process.ipc.util.ProcessUtils;

/**
 * The part the current process plays for mini apps. The host embeds its mini apps in its own main
 * process, so that process runs them; a ":swan" process does too. No separate service process is
 * declared, and any other process of the host (push and the like) plays no part.
 */
public final class SwanAppProcessInfo {

    private static final String SWAN_PROCESS_SUFFIX = ":swan";

    private static volatile SwanAppProcessInfo sCurrent;

    public final boolean isServiceProcess;
    public final boolean isSwanAppProcess;

    private SwanAppProcessInfo(boolean isServiceProcess, boolean isSwanAppProcess) {
        this.isServiceProcess = isServiceProcess;
        this.isSwanAppProcess = isSwanAppProcess;
    }

    public static SwanAppProcessInfo current() {
        if (sCurrent == null) {
            synchronized (SwanAppProcessInfo.class) {
                if (sCurrent == null) {
                    sCurrent = of(ProcessUtils.getCurProcessName());
                }
            }
        }
        return sCurrent;
    }

    private static SwanAppProcessInfo of(String processName) {
        Context context = AppRuntime.getAppContext();
        String packageName = context == null ? null : context.getPackageName();
        // A null process name counts as the main process. If no app context is available,
        // packageName is null, and then only a null name passes.
        boolean mainProcess = processName == null || TextUtils.equals(processName, packageName);
        boolean swanProcess = processName != null && packageName != null
                && processName.startsWith(packageName + SWAN_PROCESS_SUFFIX);
        return new SwanAppProcessInfo(false, mainProcess || swanProcess);
    }
}
