// Plain stand-in for the mini-app engine's AdStatisticsManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.statistics;

import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.request.AdNetRequest;
import java.util.Map;

public class AdStatisticsManager {
    public AdStatisticsManager() {
    }

    public static Object getMonitorUrl(String text, Map<String,String> map) {
        return null;
    }

    public static void reportClick(AdElementInfo adElementInfo, AdNetRequest adNetRequest) {
    }

    public static void reportEvent(String text, Map<String,String> map, AdNetRequest adNetRequest) {
    }

    public static void reportImpression(AdElementInfo adElementInfo, AdNetRequest adNetRequest) {
    }

    public static void reportShow(String text, String text2, String text3, AdNetRequest adNetRequest) {
    }

    public static void sendStatistics(AdElementInfo adElementInfo, AdNetRequest adNetRequest) {
    }
}
