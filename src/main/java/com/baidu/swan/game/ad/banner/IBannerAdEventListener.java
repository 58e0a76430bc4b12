/*
 * Callbacks for a banner ad: load and show results, size changes as two ints, clicks, closes and
 * errors.
 */
package com.baidu.swan.game.ad.banner;

public interface IBannerAdEventListener {
    void onClick();

    void onClose();

    void onError(String text);

    void onLoadResult(boolean flag, String text);

    void onResize(int value, int value2);

    void onShowResult(boolean flag);
}
