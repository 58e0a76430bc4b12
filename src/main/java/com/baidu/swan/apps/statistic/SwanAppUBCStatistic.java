package com.baidu.swan.apps.statistic;

public class SwanAppUBCStatistic {
    public SwanAppUBCStatistic() {
    }
}
