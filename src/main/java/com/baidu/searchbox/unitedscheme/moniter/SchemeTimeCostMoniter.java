/*
 * Supplies one shared time-cost monitor for schemes. On creation it reads a cost threshold
 * (default 100) and a monitor switch (default off) from the app's default shared preferences, and
 * hands the threshold to a TimeCostMonitor.
 */
package com.baidu.searchbox.unitedscheme.moniter;

import android.preference.PreferenceManager;

import com.baidu.searchbox.common.runtime.AppRuntime;

/**
 * Singleton pattern for SchemeTimeCostMoniter
 */
public final class SchemeTimeCostMoniter {
    private TimeCostMonitor timeCostMonitor;
    private boolean monitorOpen;

    private SchemeTimeCostMoniter() {
        long threshold = PreferenceManager.getDefaultSharedPreferences(AppRuntime.getAppContext())
                .getLong("sp_key_time_cost_threshold", 100);
        monitorOpen = PreferenceManager.getDefaultSharedPreferences(AppRuntime.getAppContext())
                .getBoolean("sp_key_open_moniter", false);
        timeCostMonitor = new TimeCostMonitor(new TimeCostHandler() {
        }, threshold);
    }

    /**
     * The JVM initializes this holder, and so runs the private constructor, only once, on the
     * first getInstance call.
     */
    private static class SchemeTimeCostMoniterHolder {
        private static final SchemeTimeCostMoniter INSTANCE = new SchemeTimeCostMoniter();
    }

    public static SchemeTimeCostMoniter getInstance() {
        return SchemeTimeCostMoniterHolder.INSTANCE;
    }

    public void startTiming(String key) {
    }

    public void stopTiming(String key) {
    }
}
