package com.baidu.swan.game.ad.statistics;

public class GdtAdStatisticsManager {
    public GdtAdStatisticsManager() {
    }
}
