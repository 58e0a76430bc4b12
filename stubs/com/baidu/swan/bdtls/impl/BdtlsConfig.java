// Plain stand-in for the mini-app engine's BdtlsConfig (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.bdtls.impl;

import com.baidu.swan.apps.SwanAppLibConfig;

/**
 * Switches of the mini-app TLS layer.
 */
public final class BdtlsConfig {

    /** Logs the TLS handshake and records; follows the framework's debug switch. */
    public static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    private BdtlsConfig() {
    }
}
