package com.baidu.swan.game.ad.utils;

public class AdThreadUtils {
    public AdThreadUtils() {
    }
}
