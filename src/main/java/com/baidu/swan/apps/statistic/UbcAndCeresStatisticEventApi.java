package com.baidu.swan.apps.statistic;

public class UbcAndCeresStatisticEventApi {
    public UbcAndCeresStatisticEventApi() {
    }
}
