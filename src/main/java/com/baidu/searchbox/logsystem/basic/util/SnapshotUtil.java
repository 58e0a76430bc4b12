/*
 * Gathers crash-scene snapshot files and records which ones were gathered. collectDeviceSnapshots
 * and collectProcessSnapshots turn each requested snapshot type into a LogFile: some are existing
 * system files under /proc, /system or /sys used in place, and the rest are new files created in
 * outputDir and filled by Utility collectors. runDeviceEventScene and runProcessEventScene let a
 * forwarding handler write one custom snapshot file. writePathNameKeeper takes a set of LogFile
 * entries and writes a keeper file listing each path with its two flags.
 */
package com.baidu.searchbox.logsystem.basic.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.logsystem.basic.Loki;
import com.baidu.searchbox.logsystem.basic.track.LokiTrackUISaver;
import com.baidu.searchbox.logsystem.logsys.LogExtra;
import com.baidu.searchbox.logsystem.logsys.LogFile;
import com.baidu.searchbox.logsystem.logsys.eventscene.EventObject;
import com.baidu.searchbox.logsystem.logsys.eventscene.handler.ForwardingDeviceEventSceneHandler;
import com.baidu.searchbox.logsystem.logsys.eventscene.handler.ForwardingProcessEventSceneHandler;
import com.baidu.searchbox.logsystem.logsys.eventscene.snapshot.DeviceSnapshotType;
import com.baidu.searchbox.logsystem.logsys.eventscene.snapshot.ProcessSnapshotType;
import com.baidu.searchbox.logsystem.util.LLog;
import com.baidu.searchbox.logsystem.util.Utility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 收集现场工具类
 */

public class SnapshotUtil {

    public static void init() {
    }

    /**
     * Builds the device-level snapshot set. Types with no matching case are skipped, and a type
     * cannot repeat because the input is a Set of enum values. The system files (kernel version,
     * build.prop, GPU and ION memory) are added only if they exist as regular files, and they are
     * referenced where they are rather than copied. The remaining types create a named file in
     * outputDir and are added only when Utility.createNewEmptyFile succeeds, so a failed creation
     * drops that type without any error.
     */
    public static Set<LogFile> collectDeviceSnapshots(final Context context,
                                                      final Set<DeviceSnapshotType> deviceSnapshotTypes,
                                                      final File outputDir) {
        Set<LogFile> ret = new HashSet<LogFile>(5);
        for (DeviceSnapshotType typeSet : deviceSnapshotTypes) {
            switch (typeSet) {
                case DEVICE_LINUX_KERNEL_VERSION: {
                    File linuxKernelVersionFile = new File("/proc/version");
                    if ((linuxKernelVersionFile.exists() && linuxKernelVersionFile.isFile())) {
                        ret.add(new LogFile(linuxKernelVersionFile, false));
                    }
                    break;
                }
                case DEVICE_BUILD_PROC: {
                    File deviceBuildProc = new File("/system/build.prop");
                    if (deviceBuildProc.exists() && deviceBuildProc.isFile()) {
                        ret.add(new LogFile(deviceBuildProc, false));
                    }
                    break;
                }
                case DEVICE_GUP_MEM: {
                    // Two GPU memory locations are tried: mali first, then mali0 if the first is
                    // missing or is not a regular file. If neither exists, nothing is added.
                    File deviceGpuMemoryFile = new File("/sys/kernel/debug/mali/gpu_memory");
                    if (!deviceGpuMemoryFile.exists() || !deviceGpuMemoryFile.isFile()) {
                        deviceGpuMemoryFile = new File("/sys/kernel/debug/mali0/gpu_memory");
                    }
                    if ((deviceGpuMemoryFile.exists() && deviceGpuMemoryFile.isFile())) {
                        ret.add(new LogFile(deviceGpuMemoryFile, false));
                    }
                    break;
                }
                case DEVICE_ION_MEM: {
                    File deviceIonMempFile = new File("/sys/kernel/debug/ion/ion_mm_heap");
                    if ((deviceIonMempFile.exists() && deviceIonMempFile.isFile())) {
                        ret.add(new LogFile(deviceIonMempFile, false));
                    }
                    break;
                }
                case DEVICE_APP_LOGCAT: {
                    // Unlike the system files above, these entries are created in outputDir with a
                    // pre_d_ prefix. They use the one-argument LogFile constructor instead of the
                    // (file, false) form, so they take whatever defaults that constructor sets.
                    File appLogcatFile = new File(outputDir, "pre_d_logcat_log");
                    if (Utility.createNewEmptyFile(appLogcatFile)) {
                        Utility.collectLogcat(appLogcatFile);
                        ret.add(new LogFile(appLogcatFile));
                    }
                    break;
                }
                case DEVICE_INFO: {
                    File appInfoFile = new File(outputDir, "pre_d_device_info");
                    if (Utility.createNewEmptyFile(appInfoFile)) {
                        Utility.collectDeviceInfo(context, appInfoFile);
                        ret.add(new LogFile(appInfoFile));
                    }
                    break;
                }
                case DEVICE_APP_DB_INFO: {
                    File dbInfoFile = new File(outputDir, "pre_d_db_info");
                    if (Utility.createNewEmptyFile(dbInfoFile)) {
                        Utility.collectDbInfo(context, dbInfoFile);
                        ret.add(new LogFile(dbInfoFile));
                    }
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Follows the same pattern for process-level snapshots, chosen with an if/else chain; any type
     * not listed is ignored. Every entry is a new pre_p_ file in outputDir and is added only if it
     * could be created first. process and logExtra are used only by the running-status collector,
     * and context only by the memory-status and running-status collectors.
     */
    public static Set<LogFile> collectProcessSnapshots(final Context context,
                                                       final Set<ProcessSnapshotType> processSnapshotTypes,
                                                       final File outputDir,
                                                       final String process,
                                                       final LogExtra logExtra) {
        Set<LogFile> ret = new HashSet<LogFile>(5);
        for (ProcessSnapshotType typeSet : processSnapshotTypes) {
            if (typeSet == ProcessSnapshotType.PROCESS_SMAPS) {
                File f = new File(outputDir, "pre_p_smaps");
                if (Utility.createNewEmptyFile(f)) {
                    Utility.collectSmaps(f);
                    ret.add(new LogFile(f));
                }
            } else if (typeSet == ProcessSnapshotType.PROCESS_STATUS) {
                File f = new File(outputDir, "pre_p_status");
                if (Utility.createNewEmptyFile(f)) {
                    Utility.collectStatus(f);
                    // Status and running-status are the only process entries built with the
                    // three-argument LogFile form. The UI trace uses the two-argument form and the
                    // rest use one argument.
                    ret.add(new LogFile(f, true, true));
                }
            } else if (typeSet == ProcessSnapshotType.PROCESS_MAPS) {
                File f = new File(outputDir, "pre_p_maps");
                if (Utility.createNewEmptyFile(f)) {
                    Utility.collectMaps(f);
                    ret.add(new LogFile(f));
                }
            } else if (typeSet == ProcessSnapshotType.PROCESS_THREAD_LIST) {
                File f = new File(outputDir, "pre_p_thread_list");
                if (Utility.createNewEmptyFile(f)) {
                    Utility.collectThreadList(f);
                    ret.add(new LogFile(f));
                }
            } else if (typeSet == ProcessSnapshotType.PROCESS_FILE_DESCRIPTOR) {
                File f = new File(outputDir, "pre_p_file_descriptor");
                if (Utility.createNewEmptyFile(f)) {
                    Utility.collectFileDescriptors(f);
                    ret.add(new LogFile(f));
                }
            } else if (typeSet == ProcessSnapshotType.PROCESS_UI_TRACE) {
                File f = new File(outputDir, "pre_p_activity_fragment_trace");
                // The order of && matters: when UI tracing is disabled the file is never created,
                // so no empty trace file is left in outputDir.
                if (Loki.isUITraceEnabled() && Utility.createNewEmptyFile(f)) {
                    if (LokiTrackUISaver.saveTrace(f)) {
                        ret.add(new LogFile(f, true));
                    } else {
                        // A failed save deletes the file just created, so an empty or partial
                        // trace is neither left on disk nor returned.
                        f.delete();
                    }
                }
            } else if (typeSet == ProcessSnapshotType.PROCESS_MEMORY_STATUS) {
                File f = new File(outputDir, "pre_p_memory_status");
                if (Utility.createNewEmptyFile(f)) {
                    Utility.collectMemoryStatus(context, f);
                    ret.add(new LogFile(f));
                }
            } else if (typeSet == ProcessSnapshotType.PROCESS_RUNNING_STATUS) {
                File f = new File(outputDir, "pre_p_running_status");
                if (Utility.createNewEmptyFile(f)) {
                    Utility.collectRunningStatus(context, f, process, logExtra);
                    ret.add(new LogFile(f, true, true));
                }
            }
        }
        return ret;
    }

    /**
     * Lets the device handler write one snapshot into outputDir/outputFileName. Any Exception from
     * the handler is caught and counted as failure, and its stack is printed only when LLog.DEBUG
     * is set. If the handler did not report success and the file exists, the file is deleted and
     * null is returned.
     */
    public static LogFile runDeviceEventScene(final Context context,
                                              final ForwardingDeviceEventSceneHandler deviceEventSceneHandler,
                                              final EventObject eventObject,
                                              final File outputDir,
                                              final String outputFileName) {
        boolean ret = false;
        File outputFile = new File(outputDir, outputFileName);
        if (Utility.createNewEmptyFile(outputFile)) {
            try {
                ret = deviceEventSceneHandler.writeDeviceSnapshot(context,
                        eventObject,
                        outputFile);
            } catch (Exception e) {
                if (LLog.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        if (!ret && outputFile.exists()) {
            outputFile.delete();
        } else {
            return new LogFile(outputFile, true);
        }
        return null;
    }

    /**
     * Runs the same flow as runDeviceEventScene, but for a process handler. A caught exception is
     * logged through Log.d under the tag SnapshotUtil instead of printed, and again only when
     * LLog.DEBUG is set.
     */
    public static LogFile runProcessEventScene(final Context context,
                                               final ForwardingProcessEventSceneHandler processEventSceneHandler,
                                               final EventObject eventObject,
                                               final File outputDir,
                                               final String outputFileName) {
        boolean ret = false;
        File outputFile = new File(outputDir, outputFileName);
        if (Utility.createNewEmptyFile(outputFile)) {
            try {
                ret = processEventSceneHandler.writeProcessSnapshot(context,
                        eventObject,
                        outputFile);
            } catch (Exception e) {
                if (LLog.DEBUG) {
                    Log.d("SnapshotUtil", Log.getStackTraceString(e));
                }
            }
        }
        if (!ret && outputFile.exists()) {
            outputFile.delete();
        } else {
            return new LogFile(outputFile, true);
        }
        return null;
    }

    /**
     * Writes local_p_path_name_keeper in tmpLocalDir with one line per LogFile in the form
     * path=mCanDelete=mNecessary. For example, a LogFile at /x/pre_p_maps with mCanDelete true and
     * mNecessary false gives the line /x/pre_p_maps=true=false. Returns null for an empty set, and
     * otherwise returns the keeper File.
     */
    public static File writePathNameKeeper(final File tmpLocalDir, final Set<LogFile> logFiles) {
        FileWriter writer = null;
        File file = null;
        if (logFiles.size() > 0) {
            file = new File(tmpLocalDir, "local_p_path_name_keeper");
            if (Utility.createNewEmptyFile(file)) {
                try {
                    writer = new FileWriter(file, true);
                    Iterator<LogFile> it = logFiles.iterator();
                    // Deduplicates by absolute path, so two LogFile objects pointing at the same
                    // file produce one line. The first one met in the iteration order of logFiles
                    // decides which flags are written.
                    HashSet<String> hash = new HashSet<>(logFiles.size());
                    while (it.hasNext()) {
                        LogFile logFile = it.next();
                        // Null entries and empty paths are skipped rather than aborting the whole
                        // write.
                        if (logFile != null) {
                            String path = logFile.mFile.getAbsolutePath();
                            if (!TextUtils.isEmpty(path) && !hash.contains(path)) {
                                hash.add(path);
                                writer.write(path);
                                writer.write("=");
                                writer.write(String.valueOf(logFile.mCanDelete));
                                writer.write("=");
                                writer.write(String.valueOf(logFile.mNecessary));
                                writer.write("\n");
                            }
                        }
                    }
                    writer.flush();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return file;
    }

}
