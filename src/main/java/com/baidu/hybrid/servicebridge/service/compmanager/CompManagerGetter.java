/*
 * Lazily builds and caches the compmanager action service for the current process. On the main
 * process it builds a MajorCompManager, which does the component work itself. On any other process
 * it builds a MinorCompManager, which forwards calls over the bridge to the main process.
 */
package com.baidu.hybrid.servicebridge.service.compmanager;

import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.servicebridge.ServiceBridge;
import com.baidu.hybrid.servicebridge.action.ActionService;
import com.baidu.hybrid.servicebridge.action.ActionServiceGetter;

public class CompManagerGetter implements ActionServiceGetter {
    ActionService actionService;

    /**
     * Synchronized so that concurrent first calls create only one manager. The name argument is
     * not used, so every name gets the same cached service.
     */
    @Override
    public synchronized ActionService get(String name) {
        if (null != actionService) {
            return actionService;
        }

        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            actionService = new MajorCompManager(ServiceBridge.getInstance().getBaseContext(),
                    ServiceManager.instance().configService(),
                    ServiceManager.instance().statisticsService()).getActionService();
        } else {
            actionService = new MinorCompManager(ServiceManager.instance()
                    .configService()).getActionService();
        }

        return actionService;
    }
}
