/*
 * Names the kinds of process snapshot. Each constant carries only its name and ordinal, with no
 * data of its own.
 */
package com.baidu.searchbox.logsystem.logsys.eventscene.snapshot;

/**
 * Snapshots of the process that go with a log.
 */
public enum ProcessSnapshotType {
    PROCESS_SMAPS,
    PROCESS_STATUS,
    PROCESS_MAPS,
    PROCESS_THREAD_LIST,
    PROCESS_FILE_DESCRIPTOR,
    PROCESS_UI_TRACE,
    PROCESS_MEMORY_STATUS,
    PROCESS_RUNNING_STATUS
}
