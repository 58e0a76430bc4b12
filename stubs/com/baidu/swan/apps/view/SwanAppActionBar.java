// Plain stand-in for the mini-app engine's SwanAppActionBar (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.view;

public class SwanAppActionBar {
    public SwanAppActionBar() {
    }

    private boolean fullScreenMenuStyle;
    private float rightMenuAlpha;

    public float getAlpha() {
        return 0f;
    }

    public void setFullScreenMenuStyle(boolean flag) {
        this.fullScreenMenuStyle = flag;
    }

    public void setRightMenuAlpha(float value) {
        this.rightMenuAlpha = value;
    }
}
