/*
 * Engine of type OKHTTP that creates an OkHttpExecutor per request.
 */
package com.baidu.ultranet.engine.okhttp;

import com.baidu.ultranet.engine.EngineType;
import com.baidu.ultranet.engine.NetEngine;
import com.baidu.ultranet.engine.NetExecutor;

public final class OkHttpEngine implements NetEngine {

    @Override
    public final EngineType getType() {
        return EngineType.OKHTTP;
    }

    @Override
    public final NetExecutor createExecutor() {
        return new OkHttpExecutor();
    }

    @Override
    public final String toString() {
        return EngineType.OKHTTP.toString();
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final boolean isRetryable() {
        return true;
    }
}
