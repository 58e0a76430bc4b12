package com.baidu.newbridge.view.indicator;

import android.view.View;

/**
 * The bar a ScrollIndicatorView slides under (or over) the selected tab. Its gravity is an
 * android.view.Gravity value: TOP puts it at the tab's top, CENTER_VERTICAL in its middle,
 * anything else at its bottom.
 */
public interface ScrollBar {

    /**
     * The bar's height for a tab of that height.
     */
    int getHeight(int tabHeight);

    /**
     * The bar's width for a tab of that width.
     */
    int getWidth(int tabWidth);

    View getSlideView();

    int getGravity();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
