package com.baidu.swan.game.ad.banner;

/**
 * Hide the task of the view
 */
class BannerHideTask implements Runnable {
    // Banner ad management object
    BannerAdProxy proxy;

    @Override
    public void run() {
        // Does nothing after release, which clears the view reference.
        if (proxy.bannerView != null) {
            proxy.bannerView.hide();
        }
    }
}
