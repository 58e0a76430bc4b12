package com.baidu.swan.apps.view;

public class ShadowRoundRectView {
    public ShadowRoundRectView() {
    }
}
