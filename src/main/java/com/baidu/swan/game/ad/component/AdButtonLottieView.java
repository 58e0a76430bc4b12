package com.baidu.swan.game.ad.component;

public class AdButtonLottieView {
    public AdButtonLottieView() {
    }
}
