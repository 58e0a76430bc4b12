/*
 * Contract exposing a BaseGuideViewManager through a single getter.
 */
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.swan.apps.api.module.favorite.BaseGuideViewManager;

public interface ISwanGameGuideViewManager {

    BaseGuideViewManager getGuideViewManager();

}
