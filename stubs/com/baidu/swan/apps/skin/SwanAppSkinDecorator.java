// Plain stand-in for the mini-app engine's SwanAppSkinDecorator (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.skin;

import com.baidu.swan.apps.view.SwanAppHalfScreenView;

public class SwanAppSkinDecorator {
    public SwanAppSkinDecorator() {
    }

    public void addNightSkin(SwanAppHalfScreenView swanAppHalfScreenView) {
    }

    public void removeNightSkin(SwanAppHalfScreenView swanAppHalfScreenView) {
    }
}
