/*
 * Engine of type CRONET that creates a CronetExecutor per request and declares itself not
 * retryable.
 */
package com.baidu.ultranet.engine.cronet;

import com.baidu.ultranet.engine.EngineType;
import com.baidu.ultranet.engine.NetEngine;
import com.baidu.ultranet.engine.NetExecutor;
import com.baidu.ultranet.service.ServiceHolder;

public final class CronetEngine2 implements NetEngine {

    @Override
    public final boolean isAvailable() {
        ServiceHolder holder = ServiceHolder.getInstance();
        return holder != null && holder.isConnected();
    }

    @Override
    public final EngineType getType() {
        return EngineType.CRONET;
    }

    @Override
    public final NetExecutor createExecutor() {
        return new CronetExecutor();
    }

    @Override
    public final String toString() {
        return EngineType.CRONET.toString();
    }

    @Override
    public final boolean isRetryable() {
        return false;
    }
}
