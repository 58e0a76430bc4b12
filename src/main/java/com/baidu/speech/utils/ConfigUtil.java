/*
 * Each call reads its system property again, so a change applies at the next call. Only "true", in
 * any letter case, turns a switch on; a missing or other value gives false.
 */
package com.baidu.speech.utils;

/**
 * Switches of the speech SDK, read from system properties: bdspeech.dci.support turns on the
 * direction-confidence data of wake-up messages, bdspeech.dci.save also saves it to a file.
 */
public final class ConfigUtil {

    public static boolean isSupportDCI() {
        return Boolean.parseBoolean(System.getProperty("bdspeech.dci.support", "false"));
    }

    public static boolean isSaveDCIData() {
        return Boolean.parseBoolean(System.getProperty("bdspeech.dci.save", "false"));
    }

    private ConfigUtil() {
    }
}
