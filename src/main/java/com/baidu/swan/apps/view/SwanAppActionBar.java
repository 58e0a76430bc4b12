package com.baidu.swan.apps.view;

public class SwanAppActionBar {
    public SwanAppActionBar() {
    }

    public float getAlpha() {
        return 0f;
    }

    public void setFullScreenMenuStyle(boolean flag) {
    }

    public void setRightMenuAlpha(float value) {
    }
}
