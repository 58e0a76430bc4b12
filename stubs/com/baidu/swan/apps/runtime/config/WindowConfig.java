// Plain stand-in for the mini-app engine's WindowConfig (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.runtime.config;

/**
 * The window settings of a page: those of the app's config, or the defaults when there is none.
 */
public class WindowConfig {

    public WindowConfig() {
    }

    public static WindowConfig createDefault() {
        return new WindowConfig();
    }

    /**
     * A separate copy, so a page may change its settings without touching the app's.
     */
    public WindowConfig copy() {
        return new WindowConfig();
    }
}
