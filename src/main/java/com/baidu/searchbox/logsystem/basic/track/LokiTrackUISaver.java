/*
 * Keeps a bounded, time-stamped history of trace strings in memory and dumps it to a file on
 * request. Adding and saving lock the same deque, so a save never sees a half-updated history and
 * an add waits while a file is being written.
 */
package com.baidu.searchbox.logsystem.basic.track;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The latest pages (activities and fragments) the user went through, written out with a log.
 */
public final class LokiTrackUISaver {

    /**
     * Once 20 entries are stored, adding a 21st first drops the oldest, so no more than 20 are
     * ever kept.
     */
    private static final int MAX_TRACES = 20;
    private static final Deque<String> TRACES = new ArrayDeque<String>();

    private LokiTrackUISaver() {
    }

    public static void addTrace(String trace) {
        synchronized (TRACES) {
            if (TRACES.size() >= MAX_TRACES) {
                TRACES.removeFirst();
            }
            // Each entry is prefixed with the wall-clock time in milliseconds and a space, for
            // example "1700000000000 MainActivity".
            TRACES.addLast(System.currentTimeMillis() + " " + trace);
        }
    }

    /**
     * Writes the traces, oldest first; false when there are none or the file can't be written.
     */
    public static boolean saveTrace(File file) {
        synchronized (TRACES) {
            if (TRACES.isEmpty()) {
                return false;
            }
            FileWriter writer = null;
            try {
                // FileWriter truncates the file, so each save replaces whatever an earlier save
                // wrote.
                writer = new FileWriter(file);
                for (String trace : TRACES) {
                    writer.write(trace);
                    writer.write('\n');
                }
                return true;
            } catch (IOException e) {
                return false;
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
}
