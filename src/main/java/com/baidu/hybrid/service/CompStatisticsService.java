/*
 * Adds component page lifecycle events to the generic statistics service. Each event carries the
 * component, the page name, and the schema URL and parameters that opened the page.
 */
package com.baidu.hybrid.service;

import android.content.Context;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

import java.util.Map;

/**
 * Statistics of the hybrid container: the events of StatisticsService plus the start, stop and
 * drop of component pages.
 */
public interface CompStatisticsService extends StatisticsService {

    /**
     * Called when a component page starts; onPageStop is its counterpart, with the same page and
     * schema arguments.
     */
    void onPageStart(Context context, Component component, String pageName, String schemaUrl, String schemaParams);

    void onPageStop(Context context, Component component, String pageName, String schemaUrl, String schemaParams);

    /**
     * A page left before it finished loading, after runningTime ms.
     */
    void onPageDrop(Context context, Component component, String moduleName, String pageName, Map<String, Object> note,
                    long runningTime, String schemaUrl, String schemaParams);
}
