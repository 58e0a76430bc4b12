/*
 * Parses the kernel's memory report into a map, reading it fresh on each call with nothing cached.
 */
package com.baidu.browser.core.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Memory figures of the system.
 */
public final class BdMemUtils {

    private static final String MEMINFO_PATH = "/proc/meminfo";

    private BdMemUtils() {
    }

    /**
     * Reads /proc/meminfo into a map from its field names, colon included (e.g. "MemTotal:"), to
     * their values in kB. Returns null when the file can't be read.
     */
    public static Map<String, Long> getSysMemoryInfo() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(MEMINFO_PATH));
            Map<String, Long> info = new HashMap<String, Long>();
            String line;
            while ((line = reader.readLine()) != null) {
                // Example: "MemTotal:   3809036 kB" splits into "MemTotal:", "3809036" and "kB",
                // giving the entry MemTotal: → 3809036 with the unit dropped.
                String[] parts = line.trim().split("\\s+");
                // Lines with fewer than two fields are skipped; a repeated name keeps the last
                // value.
                if (parts.length >= 2) {
                    try {
                        info.put(parts[0], Long.parseLong(parts[1]));
                    } catch (NumberFormatException e) {
                        // not a number: the line is skipped
                    }
                }
            }
            return info;
        } catch (IOException e) {
            return null;
        } finally {
            // Closed in finally, so the file is released whether the method returns the map or
            // null.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
