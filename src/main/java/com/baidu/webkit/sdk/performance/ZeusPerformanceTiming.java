/*
 * Times named start-up steps. A Start record puts the uptime clock for the step in a concurrent
 * map, and the matching End removes it and logs the elapsed milliseconds. The log adds a note when
 * getProvider found a provider made by another thread.
 */
package com.baidu.webkit.sdk.performance;

import android.os.SystemClock;

import com.baidu.webkit.sdk.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times the named steps of the engine's start: each step's start and end are recorded and its
 * length logged at the end.
 */
public final class ZeusPerformanceTiming {

    public enum Stage {
        Start,
        End
    }

    private static final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    private static volatile boolean getProviderHitSynchronized;

    private ZeusPerformanceTiming() {
    }

    /**
     * Whether getProvider found the provider made by another thread while it waited for the lock.
     */
    public static void setIsGetProviderHitSynchronized(boolean hit) {
        getProviderHitSynchronized = hit;
    }

    public static void record(Stage stage, String step) {
        // The uptime clock doesn't jump when the wall clock is changed, so the lengths stay right.
        long now = SystemClock.uptimeMillis();
        if (stage == Stage.Start) {
            startTimes.put(step, now);
            return;
        }
        // Because the start is removed, a second End or an End without a Start logs nothing, and a
        // second Start before the End restarts the step.
        Long start = startTimes.remove(step);
        if (start != null) {
            // A Start at 1000 and an End at 1250 log "step: 250 ms".
            Log.v("ZeusPerformanceTiming", "[zeus-timing] " + step + ": " + (now - start) + " ms"
                    + (getProviderHitSynchronized ? " (provider made by another thread)" : ""));
        }
    }
}
