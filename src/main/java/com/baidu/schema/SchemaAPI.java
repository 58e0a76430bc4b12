/*
 * Keeps the host app's configuration and services in static fields that init sets, and every
 * getter and conversion reads them. Before init, getters return null or 0 and transferSchema hands
 * back its input. init and refreshServer both start a sync on the SchemeManagerService singleton
 * and differ only in the flag they pass. refreshServer does nothing until init has stored a
 * configuration. transferSchema asks the same singleton to convert a scheme, accepts either a
 * String or a String array back, and can copy the result to the clipboard through the configured
 * context.
 */
package com.baidu.schema;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.baidu.schema.bridge.RequestBridge;
import com.baidu.schema.bridge.TemplateBridge;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

/**
 * Entry point of the scheme service: the host app hands in its configuration and services once,
 * then converts schemes through the rules of the scheme database.
 */
public final class SchemaAPI {

    /**
     * Null until init runs. refreshServer, transferSchema and the resource getters test it to tell
     * whether init has happened.
     */
    private static SchemaConfiguration configuration;
    private static StatisticsService statisticsService;
    private static ConfigService configService;
    private static TemplateBridge templateBridge;
    private static RequestBridge requestBridge;

    /**
     * Static-only class, so the private constructor keeps it from being instantiated.
     */
    private SchemaAPI() {
    }

    /**
     * Keeps the configuration and the services, then opens the local scheme database (or the
     * bundled one) in the background.
     */
    public static synchronized void init(SchemaConfiguration config, StatisticsService statistics,
            ConfigService compConfig, TemplateBridge template, RequestBridge request) {
        configuration = config;
        statisticsService = statistics;
        configService = compConfig;
        templateBridge = template;
        requestBridge = request;
        // All fields are assigned before this call, so any getter called during the sync already
        // sees the new values.
        SchemeManagerService.getInstance().startSync(true);
    }

    /**
     * Checks the server's configuration for a newer scheme database and installs it.
     */
    public static void refreshServer() {
        if (configuration == null) {
            return;
        }
        SchemeManagerService.getInstance().startSync(false);
    }

    /**
     * Converts a scheme by the rules of the scheme database; a scheme with no rule comes back as
     * it is. With copyToClipboard the result is also put on the clipboard.
     */
    public static String transferSchema(String scheme, boolean copyToClipboard) {
        String result = scheme;
        if (configuration != null) {
            Object converted = SchemeManagerService.getInstance().convertScheme(scheme);
            // Any other result, including null, leaves the scheme unchanged.
            if (converted instanceof String[]) {
                String[] array = (String[]) converted;
                // Only the first entry of an array is used. For example, {"a", "b"} gives "a",
                // while an empty array keeps the original scheme.
                result = array.length > 0 ? array[0] : scheme;
            } else if (converted instanceof String) {
                result = (String) converted;
            }
        }
        // getContext is null before init, so nothing is copied then. A null scheme that no rule
        // converted is never copied either.
        if (copyToClipboard && result != null && getContext() != null) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("schema", result));
            }
        }
        return result;
    }

    public static Context getContext() {
        return configuration == null ? null : configuration.context;
    }

    public static StatisticsService getStatisticsService() {
        return statisticsService;
    }

    public static ConfigService getConfigService() {
        return configService;
    }

    /**
     * The components' configuration service: while there is one, scheme lookups also match the
     * components' sids.
     */
    public static ConfigService getCompsBridge() {
        // Returns the same object as getConfigService.
        return configService;
    }

    public static TemplateBridge getTemplateBridge() {
        return templateBridge;
    }

    public static String getRawResourceName() {
        return configuration == null ? null : configuration.rawResourceName;
    }

    public static int getDefaultRawResId() {
        // 0 when init has not run.
        return configuration == null ? 0 : configuration.defaultRawResId;
    }
}
