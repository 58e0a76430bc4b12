/*
 * Lazily creates one ISwanAppAdaptation and caches it in the adaptation field, so every
 * getAdaptation call after the first returns that same instance.
 */
package com.baidu.swan.apps.adaptation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAdaptation;
import com.baidu.swan.bdprivate.account.SearchBoxSwanAppAdaptation;

/**
 * 生产出实现类的工厂类入口
 */
public class SwanAppAdaptationProducer {
    private ISwanAppAdaptation adaptation;

    public ISwanAppAdaptation getAdaptation() {
        if (adaptation == null) {
            adaptation = createAdaptation();
        }
        return adaptation;
    }

    /**
     * 创建ISwanAppAdaptation的处理
     */
    public ISwanAppAdaptation createAdaptation() {
        // Override point for another implementation; getAdaptation calls it only while the cached
        // field is still null.
        return new SearchBoxSwanAppAdaptation();
    }
}
