/*
 * Holds a banner's position and size in dp, along with adjusted copies filled in by clamping.
 */
package com.baidu.swan.game.ad.banner;

/**
 * Banner ad style
 */
public class BannerAdStyle {
    public int left;
    public int top;
    public int width;
    public int height;
    public int adjustedWidth;
    public int adjustedHeight;
}
