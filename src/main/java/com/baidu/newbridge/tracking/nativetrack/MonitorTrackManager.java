/*
 * Holds a MonitorTrackService built by its private constructor and offers no other members.
 */
package com.baidu.newbridge.tracking.nativetrack;

/**
 * 自定义打点管理类
 */
public class MonitorTrackManager {

    private MonitorTrackService monitorTrackService = null;

    private MonitorTrackManager() {
        monitorTrackService = new MonitorTrackService();

    }

}
