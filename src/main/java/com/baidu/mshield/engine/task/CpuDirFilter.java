/*
 * File filter that keeps names made of "cpu" followed by one or more digits, so a listing yields
 * one entry per numbered processor.
 */
package com.baidu.mshield.engine.task;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-processor entries of /sys/devices/system/cpu: cpu0, cpu1, ...
 */
public class CpuDirFilter implements FileFilter {

    /**
     * matches needs the whole name, so "cpufreq" and "cpuidle" are rejected.
     */
    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    public CpuDirFilter(TaskExecutor executor) {
    }

    @Override
    public boolean accept(File file) {
        return CPU.matcher(file.getName()).matches();
    }
}
