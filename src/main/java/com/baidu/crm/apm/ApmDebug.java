/*
 * Holds a flag that, when true, also logs each report.
 */
package com.baidu.crm.apm;

public class ApmDebug {
    protected static Boolean debug;

    public static void setDebug(boolean set) {
        debug = set;
    }
}
