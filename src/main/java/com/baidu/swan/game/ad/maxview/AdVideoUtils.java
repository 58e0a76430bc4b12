/*
 * Sizes a video view from the screen's width and height, two aspect ratios and a status flag,
 * writing the result into RelativeLayout or FrameLayout params. The ratios act as height over
 * width: fitWidth multiplies a width by one, and fitHeight divides a height by one. Videos below
 * 1.77, or any video when showStatus is false, get the full width and a height fitted to it;
 * taller videos branch on the screen ratio.
 */
package com.baidu.swan.game.ad.maxview;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.swan.game.ad.utils.CommonUtils;

public class AdVideoUtils {

    /**
     * Returns with no change for a non-positive size or ratio; otherwise it applies the computed
     * size and centers the view in its parent with no top margin.
     */
    public static void applyRelativeLayout(RelativeLayout.LayoutParams params, int width,
            int height, double target, double ratio, boolean showStatus) {
        if (ratio <= 0 || width <= 0 || height <= 0) {
            return;
        }

        params.width = computeWidth(width, height, target, ratio, showStatus);
        params.height = computeHeight(width, height, target, ratio, showStatus);
        params.topMargin = 0;
        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    public static void applyFrameLayout(FrameLayout.LayoutParams params, int screenWidth,
            int screenHeight, double screenRatio, double videoRatio, boolean showStatus) {
        params.width = computeWidth(screenWidth, screenHeight, screenRatio, videoRatio, showStatus);
        params.height = computeHeight(screenWidth, screenHeight, screenRatio, videoRatio, showStatus);
        params.gravity = Gravity.TOP;
    }

    /**
     * Only a screen taller than 2.0 with showStatus reserves 52 dp; computeHeight subtracts it on
     * the branches that fill the height.
     */
    public static int getStatusBarOffset(double screenRatio, boolean showStatus) {
        return (showStatus && screenRatio > 2.0) ? CommonUtils.dpToPx(52.0f) : 0;
    }

    /**
     * Example: 1080x2340 with screenRatio 2.17, videoRatio 2.0 and showStatus gives a height of
     * 2340 minus the 52 dp offset, and computeWidth gives min(that height / 2.0, 1080). Between
     * 1.3 and 2.0, a video taller than the screen fills the width instead, with its height fitted
     * to it.
     */
    public static int computeHeight(int screenWidth, int screenHeight, double screenRatio,
            double videoRatio, boolean showStatus) {
        int offset = getStatusBarOffset(screenRatio, showStatus);
        int height = Math.max(screenHeight - offset, 0);

        if (videoRatio < 1.77 || !showStatus) {
            return fitWidth(screenWidth, screenHeight, videoRatio);
        }

        if (screenRatio > 2.0) {
            return height;// 全面屏手机，不适配，高度直接添满屏幕高度减去顶部控件高度（整体视频向下移动）
        }

        if (screenRatio < 1.3) {
            return height; // 方屏
        }

        if (videoRatio > screenRatio) {
            return fitWidth(screenWidth, screenHeight, videoRatio);
        }

        return height;
    }

    public static int computeWidth(int screenWidth, int screenHeight, double screenRatio,
            double videoRatio, boolean showStatus) {
        if (videoRatio < 1.77 || !showStatus) {
            return screenWidth;
        }

        if (screenRatio > 2.0) {
            return fitHeight(screenWidth, screenHeight, videoRatio);
        }

        if (screenRatio < 1.3) {
            return fitHeight(screenWidth, screenHeight, videoRatio);
        }

        if (videoRatio > screenRatio) {
            return screenWidth;
        }

        return fitHeight(screenWidth, screenHeight, videoRatio);
    }

    /**
     * Width needed for the given height at this ratio, capped at the available width; invalid
     * input returns the width unchanged.
     */
    public static int fitHeight(int width, int height, double ratio) {
        if (width <= 0 || height <= 0 || ratio <= 0) {
            return width;
        }

        return Math.min((int) (height / ratio), width);
    }

    /**
     * Height needed for the given width at this ratio, capped at the available height, e.g. 1080
     * at 1.5 gives 1620 if 1620 fits; invalid input returns the height unchanged.
     */
    public static int fitWidth(int width, int height, double ratio) {
        if (width <= 0 || height <= 0 || ratio <= 0) {
            return height;
        }

        return Math.min((int) (width * ratio), height);
    }
}
