/*
 * Turns a setting string into a ConfigManager2 through fromJson and never throws.
 */
package com.baidu.sofire.xclient.privacycontrol.core;

import org.json.JSONObject;

/**
 * Reads a setting value of the privacy state into its config object.
 */
public class ValueDecoder {

    /** The defaults for a value that is not a JSON object. */
    public static ConfigManager2 decode(String value) {
        try {
            // Null or malformed text, or any failure inside fromJson, yields the defaults instead.
            return ConfigManager2.fromJson(new JSONObject(value));
        } catch (Exception e) {
            return ConfigManager2.getDefault();
        }
    }
}
