/*
 * What EngineSelector needs of an engine: availability, kind, and an executor factory.
 */
package com.baidu.ultranet.engine;

public interface NetEngine {
    boolean isAvailable();
    EngineType getType();
    NetExecutor createExecutor();
    public boolean isRetryable();
}
