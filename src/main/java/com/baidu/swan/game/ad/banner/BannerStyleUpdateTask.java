package com.baidu.swan.game.ad.banner;

import com.baidu.swan.game.ad.utils.CommonUtils;

/**
 * Styles processing tasks
 */
class BannerStyleUpdateTask implements Runnable {
    // style type that updates
    String changedField;
    // Banner ad management object
    BannerAdProxy proxy;

    @Override
    public void run() {
        // Read before clamping, because clampStyleSize makes adjustedWidth equal to width.
        boolean wChanged = (proxy.style.width != proxy.style.adjustedWidth); // Is the current width not adjusted
        proxy.clampStyleSize();
        if (proxy.bannerView != null) {
            proxy.bannerView.layoutForWidth(proxy.style.width);
            proxy.adViewHost.checkVisibleArea(proxy.bannerView.getRootView(), new AdRectPosition(
                    CommonUtils.dpToPx(proxy.style.left), CommonUtils.dpToPx(proxy.style.top),
                    CommonUtils.dpToPx(proxy.style.adjustedWidth),
                    CommonUtils.dpToPx(proxy.style.adjustedHeight)));
        }
        // The resize callback is only given if the width was actually adjusted.
        if (changedField.equals("width")
                && wChanged
                && proxy.eventListener != null) {
            proxy.eventListener.onResize(proxy.style.adjustedWidth, proxy.style.adjustedHeight);
        }
    }
}
