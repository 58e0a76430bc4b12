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
