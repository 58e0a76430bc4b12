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
