/*
 * Holds a volatile tracing flag, false by default, which isEnabled reads.
 */
package com.baidu.tuan.core.util;

public class TraceToolkit {
    private static volatile boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
