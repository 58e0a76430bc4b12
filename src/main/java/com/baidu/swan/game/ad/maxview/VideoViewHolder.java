package com.baidu.swan.game.ad.maxview;

public class VideoViewHolder {
    public VideoViewHolder() {
    }
}
