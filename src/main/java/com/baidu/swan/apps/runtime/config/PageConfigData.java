/*
 * Caches one WindowConfig per page, keyed by url and web view id joined with "#". Both public
 * methods lock the object, so a lookup that misses and its creation happen as one step.
 */
package com.baidu.swan.apps.runtime.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The window settings of each open page, by page url and web view id. A page without its own
 * settings uses the app's.
 */
public class PageConfigData {

    private final Map<String, WindowConfig> configs = new HashMap<>();

    public PageConfigData() {
    }

    /**
     * Makes fresh settings for the page from the app's, replacing any it had.
     */
    public synchronized WindowConfig createWindowConfig(String pageUrl, String webViewId, WindowConfig appConfig) {
        // A copy, so changes to a page's settings don't reach the app's; with no app config a
        // default is made.
        WindowConfig config = appConfig == null ? WindowConfig.createDefault() : appConfig.copy();
        configs.put(key(pageUrl, webViewId), config);
        return config;
    }

    /**
     * The page's settings, made from the app's on first use.
     */
    public synchronized WindowConfig getWindowConfig(String pageUrl, String webViewId, WindowConfig appConfig) {
        WindowConfig config = configs.get(key(pageUrl, webViewId));
        if (config == null) {
            // On a miss the new config is stored, so a second call returns the same object.
            return createWindowConfig(pageUrl, webViewId, appConfig);
        }
        return config;
    }

    private static String key(String pageUrl, String webViewId) {
        // ("index", "3") gives "index#3"; null parts become "null" through string concatenation.
        return pageUrl + "#" + webViewId;
    }
}
