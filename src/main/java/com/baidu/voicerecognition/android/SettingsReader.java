/*
 * Looks a named setting up in the JVM system properties and gives the caller's default when it
 * isn't set.
 */
package com.baidu.voicerecognition.android;

/**
 * Reads the SDK's tuning switches from the system properties, e.g. bdspeech.sco.controller.
 */
final class SettingsReader {

    static String getString(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }

    private SettingsReader() {
    }
}
