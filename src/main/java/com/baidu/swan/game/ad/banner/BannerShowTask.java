/*
 * Shows the proxy's banner when the view exists and the host's isViewTouchable accepts its root.
 * It reports showSuccess on every such run and the impression statistics once per proxy. Otherwise
 * it reports a failed show and error 3010010.
 */
package com.baidu.swan.game.ad.banner;

import com.baidu.swan.game.ad.statistics.AdStatisticsManager;
import com.baidu.swan.game.ad.statistics.GdtAdStatisticsManager;

/**
 * Show the task of the view
 */
class BannerShowTask implements Runnable {

    // Banner ad management object
    BannerAdProxy proxy;

    @Override
    public void run() {
        // show() does nothing unless the root is INVISIBLE, yet onShowResult(true) and showSuccess
        // are still sent on every run that passes this check.
        if (proxy.bannerView != null
                && proxy.adViewHost.isViewTouchable(proxy.bannerView.getRootView())) {
            // Show this banner
            proxy.bannerView.show();
            if (proxy.eventListener != null) {
                proxy.eventListener.onShowResult(true);
            }
            AdStatisticsManager.reportEvent("showSuccess", proxy.extraParams, proxy.netRequest);

            // Report the impression only when this banner is first displayed
            if (!proxy.showReported) {
                proxy.showReported = true;
                // GDT ads report only the impression, while other ads also report show statistics
                // and the show event.
                if (proxy.isGdtAd) {
                    GdtAdStatisticsManager.reportImpression(proxy.adElement, proxy.netRequest);
                } else {
                    AdStatisticsManager.reportImpression(proxy.adElement, proxy.netRequest);
                    AdStatisticsManager.reportShow(proxy.sourceId, proxy.placementId, proxy.reportTag,
                            proxy.netRequest);
                    AdStatisticsManager.reportEvent("show", proxy.extraParams, proxy.netRequest);
                }
            }
        } else {
            // If the listener has been cleared by a release task, the failure goes unreported.
            if (proxy.eventListener != null) {
                proxy.eventListener.onShowResult(false);
                proxy.eventListener.onError("3010010");
            }
        }
    }
}
