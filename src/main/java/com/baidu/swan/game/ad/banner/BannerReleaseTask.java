/*
 * Calls the host's isViewVisible on the banner root, then clears the proxy's view, listener and ad
 * element and releases the download callback.
 */
package com.baidu.swan.game.ad.banner;

/**
 * Release the task of the view
 */
class BannerReleaseTask implements Runnable {
    // Banner ad management object
    BannerAdProxy proxy;

    @Override
    public void run() {
        if (proxy.bannerView != null) {
            proxy.adViewHost.isViewVisible(proxy.bannerView.getRootView());
        }
        proxy.bannerView = null;
        proxy.eventListener = null;
        proxy.adElement = null;
        if (proxy.downloadCallback != null) {
            proxy.downloadCallback.release();
            proxy.downloadCallback = null;
        }
    }
}
