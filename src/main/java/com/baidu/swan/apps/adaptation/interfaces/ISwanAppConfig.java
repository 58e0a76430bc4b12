/*
 * Host settings: the error page address, the debug and attention-style flags, initialization and
 * the statistics update.
 */
package com.baidu.swan.apps.adaptation.interfaces;

public interface ISwanAppConfig {
    String getErrorPageUrl();

    void init();

    boolean isDebug();

    boolean isSimpleAttentionStyle();

    void updateMobStat();
}
