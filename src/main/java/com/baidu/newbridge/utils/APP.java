/*
 * Reports fixed build flags: never a debug build, always release, feature always enabled.
 */
package com.baidu.newbridge.utils;

public class APP {
    public static boolean isDebugBuild() {
        return false;
    }

    public static boolean isReleaseBuild() {
        return true;
    }

    public static boolean isFeatureEnabled() {
        return true;
    }
}
