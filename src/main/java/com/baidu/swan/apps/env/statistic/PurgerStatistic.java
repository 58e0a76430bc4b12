package com.baidu.swan.apps.env.statistic;

public class PurgerStatistic {
    public PurgerStatistic() {
    }

    public static class PurgerTracer {
        public PurgerTracer() {
        }
    }
}
