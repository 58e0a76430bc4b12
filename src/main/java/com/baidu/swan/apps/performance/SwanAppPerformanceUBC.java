/*
 * SESSION is made once when the class loads and is shared for the life of the process.
 * getLaunchFlow is synchronized, so concurrent callers never create two launch flows. The first
 * call after a submit starts a fresh flow; anyone still holding the old one has its later records
 * dropped.
 */
package com.baidu.swan.apps.performance;

/**
 * The performance flows of the running app: the session, which lasts while the process runs apps,
 * and the launch of the current app, which ends when it is submitted.
 */
public class SwanAppPerformanceUBC {

    private static final HybridUbcFlow SESSION = new HybridUbcFlow("session");
    private static HybridUbcFlow launchFlow;

    private SwanAppPerformanceUBC() {
    }

    public static HybridUbcFlow getSession() {
        return SESSION;
    }

    /**
     * The flow of the current launch; a new one once the last was submitted.
     */
    public static synchronized HybridUbcFlow getLaunchFlow() {
        if (launchFlow == null || launchFlow.isSubmitted()) {
            launchFlow = new HybridUbcFlow("launch");
        }
        return launchFlow;
    }

    /**
     * Whether the web kernel of the maker is in use: the host packs none and runs the system
     * WebView.
     */
    public static boolean getT7Available() {
        return false;
    }
}
