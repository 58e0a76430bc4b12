// Plain stand-in for the mini-app engine's SwanAppConfigData (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.runtime.config;

/**
 * The app's config (its app.json), with the window settings pages start from.
 */
public class SwanAppConfigData {

    public WindowConfig windowConfig = WindowConfig.createDefault();

    public SwanAppConfigData() {
    }

    /**
     * The config as the app's script reads it.
     */
    public String toConfigString() {
        return "{}";
    }
}
