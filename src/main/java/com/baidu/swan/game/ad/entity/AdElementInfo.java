package com.baidu.swan.game.ad.entity;

public class AdElementInfo {
    public AdElementInfo() {
    }
}
