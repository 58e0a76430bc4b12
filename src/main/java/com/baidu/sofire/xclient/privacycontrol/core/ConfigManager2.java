/*
 * An immutable pair of OAID request settings, built from the defaults or from a JSON object by
 * fromJson.
 */
package com.baidu.sofire.xclient.privacycontrol.core;

import org.json.JSONObject;

/**
 * The OAID request settings that the privacy state carries (type "4").
 */
public class ConfigManager2 {
    /** Which way the id is asked for: 1 on the caller's thread, 2 on a given looper. */
    public final int oidServer;
    /** How long a fetched id stays fresh, in milliseconds. */
    public final long cacheMillis;

    public ConfigManager2(int oidServer, long cacheMillis) {
        this.oidServer = oidServer;
        this.cacheMillis = cacheMillis;
    }

    public static ConfigManager2 getDefault() {
        // The defaults are oidServer 1 and 24 × 3600 × 1000 = 86,400,000 ms of caching.
        return new ConfigManager2(1, 24L * 3600 * 1000);
    }

    static ConfigManager2 fromJson(JSONObject json) {
        ConfigManager2 defaults = getDefault();
        // Each missing or non-numeric key falls back to its own default; numeric strings such as
        // "2" are coerced.
        return new ConfigManager2(json.optInt("oid_server", defaults.oidServer),
                json.optLong("cache_millis", defaults.cacheMillis));
    }
}
