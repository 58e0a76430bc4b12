/*
 * Collects process and device diagnostics into files. Each collector gathers text from Build
 * fields, the Context, the runtime or /proc and appends it to the output file. Failures are
 * written into the file as a text line or swallowed, never thrown. Because every collector
 * appends, a file reused without createNewEmptyFile keeps its earlier content.
 */
package com.baidu.searchbox.logsystem.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.baidu.searchbox.logsystem.logsys.LogExtra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Map;

/**
 * Writes the snapshots that go with a log into files.
 */
public final class Utility {

    private Utility() {
    }

    /**
     * Makes the file exist and be empty, creating its folder; false when that fails.
     */
    public static boolean createNewEmptyFile(File file) {
        try {
            File parent = file.getParentFile();
            // Parent folders are created first so that createNewFile can succeed. If they can't be
            // created, createNewFile throws and the method returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // createNewFile returns false for a file that already exists, so an old file is
            // removed first to start empty.
            if (file.exists()) {
                file.delete();
            }
            return file.createNewFile();
        } catch (IOException e) {
            if (LLog.DEBUG) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static void collectLogcat(File output) {
        try {
            // Runs logcat as a child process. -d dumps the buffer and exits, threadtime adds the
            // time and thread ids, and --pid keeps only this process's lines.
            java.lang.Process logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "threadtime",
                    "--pid=" + Process.myPid()});
            copy(logcat.getInputStream(), output);
        } catch (IOException e) {
            // If logcat can't be started or read, the reason is written into the file instead.
            writeText(output, "logcat unavailable: " + e.getMessage() + "\n");
        }
    }

    public static void collectDeviceInfo(Context context, File output) {
        StringBuilder info = new StringBuilder();
        // Build fields are static, so no context is needed. The package line is added only when a
        // context is given.
        info.append("brand=").append(Build.BRAND).append('\n')
                .append("model=").append(Build.MODEL).append('\n')
                .append("manufacturer=").append(Build.MANUFACTURER).append('\n')
                .append("sdk=").append(Build.VERSION.SDK_INT).append('\n')
                .append("release=").append(Build.VERSION.RELEASE).append('\n')
                .append("fingerprint=").append(Build.FINGERPRINT).append('\n');
        if (context != null) {
            info.append("package=").append(context.getPackageName()).append('\n');
        }
        writeText(output, info.toString());
    }

    public static void collectDbInfo(Context context, File output) {
        StringBuilder info = new StringBuilder();
        if (context != null) {
            // Writes one line per database the app owns, giving its file size in bytes, for
            // example "cache.db=12288". With no context the file gets empty text.
            for (String name : context.databaseList()) {
                info.append(name).append('=').append(context.getDatabasePath(name).length()).append('\n');
            }
        }
        writeText(output, info.toString());
    }

    public static void collectSmaps(File output) {
        copyProcFile("/proc/self/smaps", output);
    }

    public static void collectStatus(File output) {
        copyProcFile("/proc/self/status", output);
    }

    public static void collectMaps(File output) {
        copyProcFile("/proc/self/maps", output);
    }

    public static void collectThreadList(File output) {
        StringBuilder list = new StringBuilder();
        // getAllStackTraces is a snapshot of the live threads. Each thread gets a header line with
        // its name, id and state, followed by its frames, indented.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            list.append('"').append(thread.getName()).append("\" tid=").append(thread.getId())
                    .append(' ').append(thread.getState()).append('\n');
            for (StackTraceElement element : entry.getValue()) {
                list.append("    at ").append(element).append('\n');
            }
        }
        writeText(output, list.toString());
    }

    public static void collectFileDescriptors(File output) {
        StringBuilder list = new StringBuilder();
        // Each entry in /proc/self/fd is a link named by its descriptor number. listFiles returns
        // null when the folder can't be read, which leaves the text empty.
        File[] fds = new File("/proc/self/fd").listFiles();
        if (fds != null) {
            for (File fd : fds) {
                String target;
                try {
                    // getCanonicalPath resolves the link to what the descriptor points at, for
                    // example "3 -> /dev/null". A link that can't be resolved shows as "?".
                    target = fd.getCanonicalPath();
                } catch (IOException e) {
                    target = "?";
                }
                list.append(fd.getName()).append(" -> ").append(target).append('\n');
            }
        }
        writeText(output, list.toString());
    }

    public static void collectMemoryStatus(Context context, File output) {
        Runtime runtime = Runtime.getRuntime();
        StringBuilder status = new StringBuilder();
        // These are heap figures in bytes for this VM: max is the limit, total is the current heap
        // size, and free is the unused part of total.
        status.append("jvm_max=").append(runtime.maxMemory()).append('\n')
                .append("jvm_total=").append(runtime.totalMemory()).append('\n')
                .append("jvm_free=").append(runtime.freeMemory()).append('\n');
        if (context != null) {
            // System-wide memory comes from ActivityManager and is skipped when there is no
            // context or no service.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memoryInfo);
                status.append("sys_avail=").append(memoryInfo.availMem).append('\n')
                        .append("sys_total=").append(memoryInfo.totalMem).append('\n')
                        .append("sys_low=").append(memoryInfo.lowMemory).append('\n');
            }
        }
        writeText(output, status.toString());
    }

    public static void collectRunningStatus(Context context, File output, String process, LogExtra logExtra) {
        StringBuilder status = new StringBuilder();
        // process is written as passed in. The page and attach lines appear only for non-null
        // LogExtra fields.
        status.append("process=").append(process).append('\n')
                .append("pid=").append(Process.myPid()).append('\n')
                .append("time=").append(System.currentTimeMillis()).append('\n');
        if (logExtra != null) {
            if (logExtra.mPage != null) {
                status.append("page=").append(logExtra.mPage).append('\n');
            }
            if (logExtra.mJSONAttach != null) {
                status.append("attach=").append(logExtra.mJSONAttach).append('\n');
            }
        }
        writeText(output, status.toString());
    }

    /**
     * /proc/self always refers to the calling process. If the path can't be opened or read, a line
     * naming it and the error is appended instead.
     */
    private static void copyProcFile(String path, File output) {
        try {
            copy(new FileInputStream(path), output);
        } catch (IOException e) {
            writeText(output, path + " unavailable: " + e.getMessage() + "\n");
        }
    }

    private static void copy(InputStream in, File output) throws IOException {
        // Opened in append mode, so the copy adds to what is already in the file. It copies in 8
        // KB chunks until read returns -1.
        OutputStream out = new FileOutputStream(output, true);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Both streams are closed whether the copy finished or threw, and the exception still
            // reaches the caller.
            in.close();
            out.close();
        }
    }

    private static void writeText(File output, String text) {
        Writer writer = null;
        try {
            // Also opened in append mode. A write failure is printed only in debug mode, so the
            // collectors never see it.
            writer = new FileWriter(output, true);
            writer.write(text);
        } catch (IOException e) {
            if (LLog.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
