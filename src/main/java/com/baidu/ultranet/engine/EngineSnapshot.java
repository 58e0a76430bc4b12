/*
 * Carries the engine list and the statistics object that ServiceHolder hands to each new
 * EngineSelector, and returns both as given.
 */
package com.baidu.ultranet.engine;

import java.util.List;

public final class EngineSnapshot {

    private List<NetEngine> engines;
    private EngineStats stats;

    public EngineSnapshot(List<NetEngine> engines, EngineStats stats) {
        this.engines = engines;
        this.stats = stats;
    }

    public final EngineStats getStats() {
        return stats;
    }

    public final List<NetEngine> getEngines() {
        return engines;
    }
}
