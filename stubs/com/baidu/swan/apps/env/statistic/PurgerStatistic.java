// Plain stand-in for the mini-app engine's PurgerStatistic (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.env.statistic;

public class PurgerStatistic {
    public PurgerStatistic() {
    }

    public static class PurgerTracer {
        public PurgerTracer() {
        }
    }
}
