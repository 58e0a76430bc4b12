// Stand-in for the network engine's NetworkQualityListener: hears quality reports on its executor.
package com.baidu.turbonet.net;

import java.util.concurrent.Executor;

public abstract class NetworkQualityListener {
    private final Executor executor;

    protected NetworkQualityListener(Executor executor) {
        if (executor == null) {
            throw new IllegalArgumentException("executor must not be null");
        }
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public abstract void onNetworkQualityStats(String stats);

    public abstract void onNetworkQualityObservation(int observation);
}
