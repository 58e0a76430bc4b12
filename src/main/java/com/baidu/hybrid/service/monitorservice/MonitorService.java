package com.baidu.hybrid.service.monitorservice;

import com.baidu.hybrid.service.monitorservice.model.LogLevel;

/**
 * this class used for monitoring the environment
 */
public abstract class MonitorService implements IMonitorService {
    /**
     * Drops every message by default; subclasses override to record.
     */
    @Override
    public void log(LogLevel level, String message) {}
}
