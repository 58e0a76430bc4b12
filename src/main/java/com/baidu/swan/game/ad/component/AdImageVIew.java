package com.baidu.swan.game.ad.component;

public class AdImageVIew {
    public AdImageVIew() {
    }
}
