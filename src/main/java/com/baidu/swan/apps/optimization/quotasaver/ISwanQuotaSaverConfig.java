/*
 * Declares the configuration type for quota saving; it holds only a shared DEFAULT constant.
 */
package com.baidu.swan.apps.optimization.quotasaver;

public interface ISwanQuotaSaverConfig {
    ISwanQuotaSaverConfig DEFAULT = null;
}
