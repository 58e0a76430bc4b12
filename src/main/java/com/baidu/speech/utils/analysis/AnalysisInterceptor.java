/*
 * Keeps one shared instance that holds the latest network statistics string for the report.
 */
package com.baidu.speech.utils.analysis;

/**
 * Collects what the SDK measures about its connection, for its analysis report.
 */
public final class AnalysisInterceptor {
    private static final AnalysisInterceptor INSTANCE = new AnalysisInterceptor();
    /**
     * volatile, so a value set on one thread is seen by readers on other threads.
     */
    private volatile String turbonetStats = "";

    public static AnalysisInterceptor getInstance() {
        return INSTANCE;
    }

    /** The latest network quality statistics of the network engine. */
    public void setTurbonetStats(String stats) {
        // null is stored as an empty string, so getTurbonetStats never returns null; each call
        // replaces the previous value.
        turbonetStats = stats == null ? "" : stats;
    }

    public String getTurbonetStats() {
        return turbonetStats;
    }
}
