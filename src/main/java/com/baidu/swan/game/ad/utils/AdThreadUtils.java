package com.baidu.swan.game.ad.utils;

import com.baidu.swan.game.ad.ioc.interfaces.IAdConfig;

public class AdThreadUtils {
    public AdThreadUtils() {
    }

    public static void postDelayed(Runnable runnable, IAdConfig.getBannerHideDelay getBannerHideDelay) {
    }

    public static void removeTask(Runnable runnable) {
    }
}
