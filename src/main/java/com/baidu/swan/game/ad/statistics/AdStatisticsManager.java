package com.baidu.swan.game.ad.statistics;

public class AdStatisticsManager {
    public AdStatisticsManager() {
    }
}
