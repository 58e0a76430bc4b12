/*
 * Holds the app id, name and secret and derives an access token from them. Builder collects values
 * in a map, and build passes them to the constructor, which assigns them without checks. A key
 * that was never added therefore becomes null, replacing the field's empty default. plat and
 * version are fixed and have no setters.
 */
package com.baidu.cid.plugin.sdk.platform;

import com.baidu.commonkit.util.SecurityUtil;

import java.util.HashMap;

public class PluginConfig {

    private static final String CONFIG_KEY_APPID = "appId";

    private static final String CONFIG_KEY_APPNAME = "appName";

    private static final String CONFIG_KEY_APPSK = "appSK";

    private String appId = "";

    private String appName = "";

    private String appSK = "";

    private String plat = "android";

    private String version = "1.0.0";


    public static class Builder {
        private HashMap<String, String> map;

        public Builder() {
            map = new HashMap<String, String>();
        }

        public Builder addAppId(String appId) {
            map.put(CONFIG_KEY_APPID, appId);
            return this;
        }

        public Builder addAppName(String appName) {
            map.put(CONFIG_KEY_APPNAME, appName);
            return this;
        }

        public Builder addAppSK(String appSK) {
            map.put(CONFIG_KEY_APPSK, appSK);
            return this;
        }

        public PluginConfig build() {
            // For example, building without addAppSK gives a config whose appSK is null.
            return new PluginConfig(map.get(CONFIG_KEY_APPID), map.get(CONFIG_KEY_APPNAME), map.get(CONFIG_KEY_APPSK));
        }
    }

    public PluginConfig(String appId, String appName, String appSK) {
        this.appId = appId;
        this.appName = appName;
        this.appSK = appSK;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppSK() {
        return appSK;
    }

    public String getPlat() {
        return plat;
    }

    public String getVersion() {
        return version;
    }

    public String getToken(String timestamp) {
        // Joins appName, appSK and timestamp with underscores before hashing, so "a", "b" and
        // "100" hash the string "a_b_100"; a null field shows up as the text "null".
        return SecurityUtil.hash(appName + "_" + appSK + "_" + timestamp);
    }
}
