package com.baidu.swan.apps.view;

public class ShadowRoundRectView {
    public ShadowRoundRectView() {
    }

    public void setAlpha(float value) {
    }

    public void setColor(Object obj) {
    }

    public void setShadowColor(int value) {
    }

    public void setVisibility(int value) {
    }
}
