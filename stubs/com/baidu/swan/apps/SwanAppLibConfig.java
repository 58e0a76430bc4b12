// Plain stand-in for the mini-app engine's SwanAppLibConfig (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps;

/**
 * Build switches of the mini-app framework.
 */
public final class SwanAppLibConfig {

    /** Debug logging and checks; off in this build. */
    public static final boolean DEBUG = false;

    private SwanAppLibConfig() {
    }
}
