package com.baidu.hybrid.service.monitorservice;

import com.baidu.hybrid.service.monitorservice.model.LogLevel;

/**
 * this interface used for monitoring the environment
 */
public interface IMonitorService {
    /**
     * monitor message
     *
     * @param level   log level
     * @param message log message
     */
    void log(LogLevel level, String message);
}
