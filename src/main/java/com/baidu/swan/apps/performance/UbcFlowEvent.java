/*
 * The stamp comes from System.currentTimeMillis, so it follows the wall clock and can jump if the
 * device clock changes. Create the event at the moment it marks.
 */
package com.baidu.swan.apps.performance;

/**
 * A named point of a flow, stamped with the time it was made.
 */
public class UbcFlowEvent {

    public final String id;
    public final long time;

    public UbcFlowEvent(String id) {
        this.id = id;
        this.time = System.currentTimeMillis();
    }
}
