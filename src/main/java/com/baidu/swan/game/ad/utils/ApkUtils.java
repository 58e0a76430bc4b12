package com.baidu.swan.game.ad.utils;

public class ApkUtils {
    public ApkUtils() {
    }
}
