// Plain stand-in for the mini-app engine's BaseGuideViewManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.favorite;

public class BaseGuideViewManager {
    public BaseGuideViewManager() {
    }
}
