package com.baidu.swan.apps.env.statistic;

public class PurgerStatistic {
    public PurgerStatistic() {
    }
}
