/*
 * Finds the current process name once and caches it for later calls. The lookup prefers the
 * platform API, then the running-process list, and then the package name.
 */
package com.baidu.searchbox.process.ipc.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.util.List;

/**
 * Facts about the process the code runs in.
 */
public final class ProcessUtils {

    private static volatile String sCurProcessName;

    private ProcessUtils() {
    }

    /**
     * The name of the current process, as the system lists it; the package name when the system
     * does not list it.
     */
    public static String getCurProcessName() {
        // The cache is volatile but not locked, so threads racing on the first call may each do
        // the lookup; the last write stays.
        if (sCurProcessName != null) {
            return sCurProcessName;
        }
        String name = null;
        // Application.getProcessName exists only from Android P on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        Context context = AppRuntime.getAppContext();
        if (name == null && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Without an ActivityManager or a process list, the search is skipped and the package
            // name is used.
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
            if (name == null) {
                name = context.getPackageName();
            }
        }
        // When there is no context and the platform gave no name, null is cached. Because null
        // counts as unset, the lookup is tried again on the next call.
        sCurProcessName = name;
        return name;
    }
}
