// Plain stand-in for the mini-app engine's GdtAdStatisticsManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.statistics;

import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.interfaces.AdCallBackManager;
import com.baidu.swan.game.ad.interfaces.IHttpRequest;
import com.baidu.swan.game.ad.request.AdNetRequest;

/**
 * All static methods ignore their arguments; buildClickUrl returns null and requestDownloadInfo
 * never calls its listener.
 */
public class GdtAdStatisticsManager {
    public GdtAdStatisticsManager() {
    }

    public static String buildClickUrl(String text, AdReportInfo adReportInfo) {
        return null;
    }

    public static void report(AdReportInfo adReportInfo, AdElementInfo adElementInfo, IHttpRequest iHttpRequest) {
    }

    public static void reportClick(AdElementInfo adElementInfo, AdNetRequest adNetRequest) {
    }

    public static void reportImpression(AdElementInfo adElementInfo, AdNetRequest adNetRequest) {
    }

    public static void requestDownloadInfo(AdReportInfo adReportInfo, AdElementInfo adElementInfo, AdNetRequest adNetRequest, AdCallBackManager.IGdtDownloadListener iGdtDownloadListener) {
    }
}
