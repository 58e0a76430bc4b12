package com.baidu.swan.game.ad.banner;

public class BannerPercentUtils {
    public BannerPercentUtils() {
    }
}
