/*
 * Holds log-system switches as static state. The UI trace flag is volatile, so a read on any
 * thread sees the latest write.
 */
package com.baidu.searchbox.logsystem.basic;

/**
 * Switches of the log system.
 */
public final class Loki {

    private static volatile boolean sUITraceEnabled;

    private Loki() {
    }

    /**
     * Whether the activities and fragments the user went through are traced for the logs.
     */
    public static boolean isUITraceEnabled() {
        return sUITraceEnabled;
    }

}
