/*
 * Every method synchronizes on the flow, so values and events can be recorded from several
 * threads. The values and ext maps keep insertion order, and a repeated key replaces the earlier
 * value in its original position. Events are held until submit writes a single log line; submit
 * acts only once, and later calls return at once.
 */
package com.baidu.swan.apps.performance;

import com.baidu.swan.apps.console.SwanAppLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A flow of timed events with values, as the launch of an app goes. Submitting it writes it to the
 * framework's log; the host collects no statistics of its own.
 */
public class HybridUbcFlow {

    private final String name;
    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, Object> ext = new LinkedHashMap<>();
    private final List<UbcFlowEvent> events = new ArrayList<>();
    private boolean submitted;

    public HybridUbcFlow(String name) {
        this.name = name;
    }

    public synchronized void putValue(String key, String value) {
        values.put(key, value);
    }

    public synchronized void putExt(String key, Object value) {
        ext.put(key, value);
    }

    public synchronized void record(UbcFlowEvent event) {
        // Null events are ignored, and events that arrive after submit are dropped. values and ext
        // still accept puts after submit, but they are never logged again.
        if (event != null && !submitted) {
            events.add(event);
        }
    }

    public synchronized boolean isSubmitted() {
        return submitted;
    }

    /**
     * Ends the flow; later records are dropped.
     */
    public synchronized void submit() {
        if (submitted) {
            return;
        }
        submitted = true;
        // Example: name "launch", values {a=1}, no ext, and one event "x" at time 5 produce the
        // line "launch {a=1} {} x@5".
        StringBuilder text = new StringBuilder(name).append(' ').append(values).append(' ').append(ext);
        for (UbcFlowEvent event : events) {
            text.append(' ').append(event.id).append('@').append(event.time);
        }
        SwanAppLog.i("HybridUbcFlow", text.toString());
    }
}
