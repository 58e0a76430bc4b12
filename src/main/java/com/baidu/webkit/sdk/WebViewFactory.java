/*
 * Gives the engine loader facts about this process: the context (kept in WebkitEngineInit),
 * whether this is the main or a renderer process, and the part of the process name after its last
 * colon. The name comes from Application.getProcessName on Android P and later, or else from the
 * activity manager's running processes, matched by pid. The data folder suffix is stored here and
 * also passed to the platform web view, while the engine type is only stored.
 */
package com.baidu.webkit.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.baidu.webkit.engine.init.WebkitEngineInit;

/**
 * The process facts the engine loader needs: the context, which process this is, the web view
 * data folder's suffix and the kind of engine loaded (-1 none, 0 system, 1 kernel).
 */
public final class WebViewFactory {

    /** Chromium names its renderer service processes so. */
    static final String RENDERER_PROCESS_MARK = ":sandboxed_process";

    private static String dataDirectorySuffix;

    /**
     * Stays -1 until setEngineType is called.
     */
    private static int engineType = -1;

    private WebViewFactory() {
    }

    public static void setContext(Context context) {
        WebkitEngineInit.setContext(context);
    }

    public static Context getContext() {
        return WebkitEngineInit.getContext();
    }

    /**
     * True in the process named as the app's package, and where the process name can't be read.
     */
    public static boolean isMainAppProcess() {
        Context context = getContext();
        String processName = getProcessName(context);
        // With no name or no context this gives true, so a process that can't be identified counts
        // as the main one. For package "com.app", the name "com.app" gives true and "com.app:push"
        // gives false.
        return processName == null || context == null || processName.equals(context.getPackageName());
    }

    public static boolean isRendererProcess() {
        String processName = getProcessName(getContext());
        // For example, "com.app:sandboxed_process0" is a renderer, and a process whose name can't
        // be read never is.
        return processName != null && processName.contains(RENDERER_PROCESS_MARK);
    }

    /**
     * The part after ':' of a secondary process's name, which keeps its web view data apart; null
     * for the main process, which keeps the default folder, and when the name can't be read.
     */
    public static String getProcessSuffix(Context context) {
        String processName = getProcessName(context);
        if (processName == null) {
            return null;
        }
        int colon = processName.lastIndexOf(':');
        // "com.app:web" gives "web", "com.app" and "com.app:" give null, and because the last
        // colon is used, "a:b:c" gives "c".
        return colon < 0 || colon == processName.length() - 1 ? null : processName.substring(colon + 1);
    }

    public static String getDataDirectorySuffix() {
        return dataDirectorySuffix;
    }

    /**
     * Keeps the suffix and, from Android P, gives it to the system web view, which takes it only
     * before its first web view in this process.
     */
    public static void setDataDirectorySuffix(String suffix) {
        dataDirectorySuffix = suffix;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // The platform method throws once a web view has been made in this process. That
                // is caught and logged, and the stored suffix still changes.
                android.webkit.WebView.setDataDirectorySuffix(suffix);
            } catch (RuntimeException e) {
                Log.w("WebViewFactory", "system web view kept its data folder: " + e.getMessage());
            }
        }
    }

    public static void setEngineType(int type) {
        engineType = type;
    }

    private static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Can be null, and then the activity manager is asked instead.
            String name = Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no manager or no process list, the name stays unknown.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
