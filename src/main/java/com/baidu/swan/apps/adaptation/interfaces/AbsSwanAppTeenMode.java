/*
 * Contract reporting teen-mode state, its prompt text and a status description.
 */
package com.baidu.swan.apps.adaptation.interfaces;

public interface AbsSwanAppTeenMode {

    String getTeenModePrompt();

    boolean isTeenMode();

    /**
     * 青少年模式状态
     *
     * @return 状态描述
     */
    String getStatus();
}
