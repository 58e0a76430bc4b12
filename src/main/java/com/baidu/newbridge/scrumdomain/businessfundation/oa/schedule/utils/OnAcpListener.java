/*
 * Callback that createSchedule and deleteSchedule use to run calendar work once permission is
 * granted.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils;

public interface OnAcpListener {
    // 已授权
    void onGranted();
}
