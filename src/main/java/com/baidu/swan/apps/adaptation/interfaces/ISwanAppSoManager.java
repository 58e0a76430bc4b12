package com.baidu.swan.apps.adaptation.interfaces;

/**
 * swanApp SoManager 接口
 */
public interface ISwanAppSoManager {

    /**
     * SwanApp 所需so库名称
     *
     * @return 所需 so 库文件名称
     */
    String[] getSoNames();

    /**
     * 是否有 so 库加载支持
     *
     * @return true 有 so 库加载支持 / false 无 so 库加载支持
     */
    boolean isSoReady();

    /**
     * Version string for the so libraries named by getSoNames.
     */
    String getSoVersion();
}
