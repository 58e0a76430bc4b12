/*
 * Process-wide switches kept in volatile static fields, so a value set on one thread is seen by
 * reads on others. enabled starts true and debug starts false.
 */
package com.baidu.ultranet;

/**
 * Switches of the network library: whether its own engines are used at all, and its debug mode.
 */
public final class UltraNetConfig {

    private static volatile boolean enabled = true;
    private static volatile boolean debug;

    private UltraNetConfig() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }
}
