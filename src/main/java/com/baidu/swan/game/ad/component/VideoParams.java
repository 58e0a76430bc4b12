package com.baidu.swan.game.ad.component;

public class VideoParams {
    public VideoParams() {
    }
}
