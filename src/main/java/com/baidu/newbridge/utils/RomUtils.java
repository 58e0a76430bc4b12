/*
 * Answers maker questions in two ways. isXiaomi, isHuawei and isVivo compare Build.MANUFACTURER,
 * ignoring case. isMiui and isEmui ask getSystemProperty for a property and treat any non-empty
 * value as a match.
 */
package com.baidu.newbridge.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Which maker's system the device runs, from the build's manufacturer and system properties.
 */
public class RomUtils {

    private static boolean manufacturerIs(String name) {
        // The comparison ignores case, so HUAWEI and Huawei both match.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(name);
    }

    public static boolean isXiaomi() {
        return manufacturerIs("Xiaomi");
    }

    public static boolean isHuawei() {
        return manufacturerIs("HUAWEI");
    }

    public static boolean isVivo() {
        return manufacturerIs("vivo");
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    /**
     * A system property through getprop, or null when it cannot be read.
     */
    static String getSystemProperty(String name) {
        BufferedReader reader = null;
        try {
            // Runs the getprop command and reads the first line of its output; an unset property
            // gives an empty or missing line, which the callers treat as absent.
            Process process = Runtime.getRuntime().exec(new String[]{"getprop", name});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            // Any failure to start the command or read its output counts as no value.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
