package com.baidu.swan.game.ad.banner;

public interface IBannerAdEventListener {
}
