/*
 * Gives out engines in list order, skipping any that the shared statistics flag or that report
 * themselves unavailable, and feeds each attempt's outcome back into those statistics. Without a
 * ServiceHolder it falls back to a single OkHttp engine with fresh statistics.
 */
package com.baidu.ultranet.engine;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.engine.okhttp.OkHttpEngine;
import com.baidu.ultranet.service.ServiceHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EngineSelector {

    private List<NetEngine> engines = Collections.emptyList();
    private EngineStats stats;
    private int index = 0;

    public EngineSelector() {
        ServiceHolder holder = ServiceHolder.getInstance();
        if (holder == null) {
            engines = new ArrayList<NetEngine>(1);
            engines.add(new OkHttpEngine());
            stats = new EngineStats();
            return;
        }
        EngineSnapshot snapshot = holder.getEngine();
        List<NetEngine> engines = snapshot.getEngines();
        // A null or empty snapshot list leaves the empty list in place, so next() returns null at
        // once.
        if (engines != null && !engines.isEmpty()) {
            this.engines = new ArrayList<NetEngine>(engines.size());
            this.engines.addAll(engines);
        }
        this.stats = snapshot.getStats();
    }

    /**
     * Each engine examined moves index on, skipped ones included, so a selector makes one pass.
     * For example, with [CRONET, OKHTTP] and CRONET flagged, the first call returns OKHTTP and
     * leaves index at 2, and the next call returns null.
     */
    public final NetEngine next() {
        while (index >= 0 && index < this.engines.size()) {
            NetEngine engine = this.engines.get(index++);
            if (engine != null && !stats.isReliable(engine) && engine.isAvailable()) {
                return engine;
            }
        }
        return null;
    }

    /**
     * Counts unexamined positions, not eligible engines, so next() can still return null while
     * this is true.
     */
    public final boolean hasNext() {
        return index < engines.size();
    }

    public final void reportFailure(NetEngine engine) {
        stats.recordFailure(engine);
        if (Log.isLoggable(android.util.Log.WARN)) {
            Log.w("ultranet_engine", stats.toString());
        }
    }

    public final void reportSuccess(NetEngine engine) {
        stats.recordSuccess(engine);
        if (Log.isLoggable(android.util.Log.VERBOSE)) {
            Log.v("ultranet_engine", stats.toString());
        }
    }
}
