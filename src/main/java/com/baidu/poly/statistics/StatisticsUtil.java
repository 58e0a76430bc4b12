/*
 * Two class-wide lists guarded by the class lock. report moves everything pending into the
 * reported list, which keeps only its newest 100 entries.
 */
package com.baidu.poly.statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's events until they are reported: addEvent and onEvent queue one, report queues it
 * and hands the queue on as reported. At most 100 events wait; the oldest go first.
 */
public class StatisticsUtil {
    private static final int MAX_PENDING = 100;
    private static final List<StatisticsData> pending = new ArrayList<>();
    private static final List<StatisticsData> reported = new ArrayList<>();

    public static synchronized void addEvent(StatisticsData data) {
        if (data == null) {
            return;
        }
        pending.add(data);
        // Adding the 101st event drops the oldest one, so the queue stays at 100.
        if (pending.size() > MAX_PENDING) {
            pending.remove(0);
        }
    }

    public static void onEvent(StatisticsData data) {
        addEvent(data);
    }

    public static synchronized void report(StatisticsData data) {
        addEvent(data);
        reported.addAll(pending);
        pending.clear();
        // For example, 30 reported plus 80 moved makes 110, so the 10 oldest are removed.
        while (reported.size() > MAX_PENDING) {
            reported.remove(0);
        }
    }

}
