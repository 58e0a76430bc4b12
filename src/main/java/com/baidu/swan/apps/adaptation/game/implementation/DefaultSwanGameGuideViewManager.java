/*
 * Default ISwanGameGuideViewManager that provides no guide view manager; getGuideViewManager
 * returns null, so callers must check before using it.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameGuideViewManager;
import com.baidu.swan.apps.api.module.favorite.BaseGuideViewManager;

public class DefaultSwanGameGuideViewManager implements ISwanGameGuideViewManager {
    @Override
    public BaseGuideViewManager getGuideViewManager() {
        return null;
    }
}
