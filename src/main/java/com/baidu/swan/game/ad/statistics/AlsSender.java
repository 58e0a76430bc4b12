package com.baidu.swan.game.ad.statistics;

public class AlsSender {
    public AlsSender() {
    }
}
