package com.baidu.swan.game.ad.view;

public class RewardVideoView {
    public RewardVideoView() {
    }
}
