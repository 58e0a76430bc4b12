/*
 * Names the kinds of device snapshot. Each constant carries only its name and ordinal.
 */
package com.baidu.searchbox.logsystem.logsys.eventscene.snapshot;

/**
 * Snapshots of the device that go with a log.
 */
public enum DeviceSnapshotType {
    DEVICE_LINUX_KERNEL_VERSION,
    DEVICE_BUILD_PROC,
    DEVICE_GUP_MEM,
    DEVICE_ION_MEM,
    DEVICE_APP_LOGCAT,
    DEVICE_INFO,
    DEVICE_APP_DB_INFO
}
