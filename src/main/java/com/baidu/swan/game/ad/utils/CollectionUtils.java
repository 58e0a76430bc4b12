package com.baidu.swan.game.ad.utils;

public class CollectionUtils {
    public CollectionUtils() {
    }
}
