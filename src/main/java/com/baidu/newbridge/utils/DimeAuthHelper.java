/*
 * Keeps one shared cache of a JSON object per user. loadConfig answers from memory while the
 * remembered user id is still the signed-in one; otherwise it parses the string stored under the
 * prefix plus the user id. saveConfig writes to both the settings and memory, and a null config
 * clears the stored entry. Both methods are synchronized on the single instance, so a load and a
 * save never interleave.
 */
package com.baidu.newbridge.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Caches the signed-in user's dimension authority list (the result whose "data" array pages
 * read), in memory and in the settings, per user.
 */
public class DimeAuthHelper {

    private static final String KEY_PREFIX = "dime_auth_config_";

    /**
     * Declared volatile so the double-checked creation in getInstance publishes a fully built
     * object.
     */
    private static volatile DimeAuthHelper instance;

    private String cachedUserId;

    private JsonObject cachedConfig;

    private DimeAuthHelper() {
    }

    public static DimeAuthHelper getInstance() {
        if (instance == null) {
            synchronized (DimeAuthHelper.class) {
                if (instance == null) {
                    instance = new DimeAuthHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A null user id becomes empty, so the equals check in loadConfig is never handed null.
     */
    private static String userId() {
        String userId = AccountUtils.getUserId();
        return userId == null ? "" : userId;
    }

    /**
     * The stored list of the signed-in user, or null when none was saved yet.
     */
    public synchronized JsonObject loadConfig() {
        String userId = userId();
        // Memory is used only for the same user; after an account switch the settings are read
        // again.
        if (cachedConfig != null && userId.equals(cachedUserId)) {
            return cachedConfig;
        }
        String json = PreferencesUtil.getString(KEY_PREFIX + userId, null);
        if (json == null) {
            return null;
        }
        try {
            cachedConfig = JsonParser.parseString(json).getAsJsonObject();
            cachedUserId = userId;
            return cachedConfig;
        } catch (RuntimeException e) {
            PreferencesUtil.remove(KEY_PREFIX + userId);
            return null;
        }
    }

    public synchronized void saveConfig(JsonObject config) {
        String userId = userId();
        if (config == null) {
            PreferencesUtil.remove(KEY_PREFIX + userId);
            // cachedUserId is kept, but with no cached object the next load reads the settings,
            // where the key is now gone.
            cachedConfig = null;
            return;
        }
        PreferencesUtil.putString(KEY_PREFIX + userId, config.toString());
        cachedConfig = config;
        cachedUserId = userId;
    }
}
