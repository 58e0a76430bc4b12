package com.baidu.swan.game.ad.view;

public class InteractiveEndFrameView {
    public InteractiveEndFrameView() {
    }
}
