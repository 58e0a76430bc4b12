/*
 * Lazily builds, once per getter instance, the ActionService that handles statistics actions. In
 * the main process it wraps a CompMajorStatisticsService; elsewhere it wraps a
 * CompMinorStatisticsService. The action argument is ignored, so every action gets the same cached
 * service. Because get is synchronized, concurrent first calls build only one instance.
 */
package com.baidu.hybrid.servicebridge.service.statistics;

import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.servicebridge.ServiceBridge;
import com.baidu.hybrid.servicebridge.action.ActionService;
import com.baidu.hybrid.servicebridge.action.ActionServiceGetter;

/**
 * 组件客户端统计log
 */

public class CompStatisticsServiceGetter implements ActionServiceGetter {
    /**
     * Cache of the chosen transfer service; once set it is returned for all later calls.
     */
    private ActionService compStatisticsService = null;

    @Override
    public synchronized ActionService get(String action) {
        if ( compStatisticsService != null ) {
            return compStatisticsService;
        }

        if ( ServiceBridge.getInstance().isRunningOnMainProcess() ) {
            final CompMajorStatisticsService majorStatisticsService = new CompMajorStatisticsService(ServiceBridge
                    .getInstance().getBaseContext(), ServiceManager.instance().statisticsDomain()
                    + "/lbslogger/nuo/log", ServiceManager.instance().createBasicParamsCreator()) {
                // Rebuilds the URL from ServiceManager's current statistics domain on each call,
                // whereas the constructor argument is computed only once.
                @Override protected String uploadUrl() {
                    return ServiceManager.instance().statisticsDomain()
                            + "/lbslogger/nuo/log";
                }
            };
            // Only the transfer service is kept; the statistics service object is reachable
            // through it, not through this getter.
            compStatisticsService = majorStatisticsService.getTransferService();
        } else {
            final CompMinorStatisticsService minorStatisticsService = new CompMinorStatisticsService();
            compStatisticsService = minorStatisticsService.getTransferService();
        }

        return compStatisticsService;
    }
}
