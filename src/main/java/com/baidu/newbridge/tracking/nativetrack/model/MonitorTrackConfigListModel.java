/*
 * Serializable holder for the monitor tracking config that MonitorTrackService stores.
 */
package com.baidu.newbridge.tracking.nativetrack.model;

import java.io.Serializable;

public class MonitorTrackConfigListModel implements Serializable {
    public static class MonitorTraceConfigModel implements Serializable {
    }
}
