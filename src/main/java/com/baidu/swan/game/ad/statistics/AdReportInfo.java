package com.baidu.swan.game.ad.statistics;

public class AdReportInfo {
    public AdReportInfo() {
    }
}
