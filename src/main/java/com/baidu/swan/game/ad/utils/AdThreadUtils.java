package com.baidu.swan.game.ad.utils;

public class AdThreadUtils {
    public AdThreadUtils() {
    }

    public static void postDelayed(Runnable runnable, Object obj) {
    }

    public static void removeTask(Runnable runnable) {
    }
}
