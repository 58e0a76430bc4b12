package com.baidu.swan.apps.skin;

public class SwanAppSkinDecorator {
    public SwanAppSkinDecorator() {
    }
}
