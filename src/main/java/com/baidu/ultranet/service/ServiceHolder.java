package com.baidu.ultranet.service;

import com.baidu.ultranet.analyst.AnalystHolder;
import com.baidu.ultranet.bridge.UltraNetBridge;
import com.baidu.ultranet.engine.EngineSnapshot;

/**
 * 对AIDL服务的持有者，唯一单例，维护Service连接
 */
public class ServiceHolder {
    private static ServiceHolder instance = new ServiceHolder();

    UltraNetBridge service;

    // Cronet first, while its service is connected; OkHttp otherwise.
    private EngineSnapshot engine = new EngineSnapshot(java.util.Arrays.<com.baidu.ultranet.engine.NetEngine>asList(
            new com.baidu.ultranet.engine.cronet.CronetEngine2(), new com.baidu.ultranet.engine.okhttp.OkHttpEngine()),
            new com.baidu.ultranet.engine.EngineStats());
    private AnalystHolder config;

    public static ServiceHolder getInstance() {
        return instance;
    }

    public final boolean isConnected() {
        return service != null;
    }

    public final UltraNetBridge getService() {
        return service;
    }

    public final EngineSnapshot getEngine() {
        return engine;
    }

    public final AnalystHolder getConfig() {
        return config;
    }
}
