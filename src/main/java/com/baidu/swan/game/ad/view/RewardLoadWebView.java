package com.baidu.swan.game.ad.view;

public class RewardLoadWebView {
    public RewardLoadWebView() {
    }
}
