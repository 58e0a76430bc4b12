/*
 * A mutable static flag. When it is true, Utility prints the stack traces of errors it catches.
 */
package com.baidu.searchbox.logsystem.util;

/**
 * Debug switch of the log system.
 */
public final class LLog {

    public static boolean DEBUG = false;

    private LLog() {
    }
}
