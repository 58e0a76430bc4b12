/*
 * Passes the EMUI check straight to RomUtils, which reads a system property.
 */
package com.baidu.newbridge.utils;

/**
 * Whether the device runs the EMUI system (push registration differs there).
 */
public class RomUtil {

    public static boolean isEmui() {
        return RomUtils.isEmui();
    }
}
