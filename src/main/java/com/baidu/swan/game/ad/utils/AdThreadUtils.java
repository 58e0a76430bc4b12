package com.baidu.swan.game.ad.utils;

public class AdThreadUtils {
    public AdThreadUtils() {
    }

    public static void postDelayed(Runnable runnable, long value) {
    }

    public static void removeTask(Runnable runnable) {
    }
}
