/*
 * Keeps success and failure tallies per engine type, updated by EngineSelector's reports, and uses
 * the failure tally to decide which engines selection should skip. Recording and the skip check
 * lock on the instance, so concurrent reports do not interleave their updates.
 */
package com.baidu.ultranet.engine;

import java.util.HashMap;
import java.util.Map;

public final class EngineStats {

    /**
     * Keyed by type rather than by instance, so two engines of the same type share one tally. A
     * type gets its entry on its first report.
     */
    private final Map<EngineType, Counts> statsByEngine = new HashMap<EngineType, Counts>();

    public synchronized void recordFailure(NetEngine engine) {
        Counts counts = statsByEngine.get(engine.getType());
        if (counts == null) {
            counts = new Counts();
            statsByEngine.put(engine.getType(), counts);
        }
        counts.fail += 1;
    }

    public synchronized void recordSuccess(NetEngine engine) {
        Counts counts = statsByEngine.get(engine.getType());
        if (counts == null) {
            counts = new Counts();
            statsByEngine.put(engine.getType(), counts);
        }
        counts.success += 1;
    }

    // Returns true when the engine has failed more than twice and should be skipped.
    public boolean isReliable(NetEngine engine) {
        synchronized (this) {
            // A null engine counts as flagged. OKHTTP is never flagged, however often it fails,
            // and a type with no reports is not flagged. For example, CRONET with fail 3 gives 3 >
            // 2, so true; with fail 2 it gives false.
            if (engine == null) {
                return true;
            } else if (engine.getType() == EngineType.OKHTTP) {
                return false;
            }
            Counts stats = statsByEngine.get(engine.getType());
            if (stats == null) {
                return false;
            }
            return stats.fail > 2;
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // Reads the map without taking the lock, listing one line per reported type.
        for (Map.Entry<EngineType, Counts> entry: statsByEngine.entrySet()) {
            Counts counts = entry.getValue();
            builder.append(entry.getKey())
                    .append(" success: ").append(counts == null ? 0 : counts.success)
                    .append(", fail: ").append(counts == null ? 0 : counts.fail)
                    .append('\n');
        }
        return builder.toString();
    }

    private static final class Counts {
        public long success;
        public long fail;
    }
}
