// Plain stand-in for the mini-app engine's BannerPercentUtils (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.banner;

public class BannerPercentUtils {
    public static int appNameWidthPercent;
    public static int bannerAspectRatio;
    public static int bottomBarHeightPercent;
    public static int bottomBarMarginPercent;
    public static int buttonHeightPercent;
    public static int buttonTextSizePercent;
    public static int buttonWidthPercent;
    public static int closeButtonSizePercent;
    public static int horizontalMarginPercent;
    public static int iconHeightPercent;
    public static int iconWidthPercent;
    public static int imageWidthPercent;
    public static int titleLineSpacingPercent;
    public static int titleTextSizePercent;
    public static int titleTopMarginPercent;

    public BannerPercentUtils() {
    }
}
